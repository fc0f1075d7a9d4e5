/*
 * Feeds online-class search results into a list. Rows come from the shared
 * DoctorDataPersistence.mOnlineClassBean rather than from the adapter, and they stay hidden until
 * a non-empty search key is set. Callers set the key with setSearchKey, fill the shared bean, then
 * call updateData so the list queries getCount and getView again. Each row shows the course title,
 * summary and type, plus a thumbnail loaded from the API host.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.bean.OnlineClassBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnlineClassAdapter extends BaseAdapter
{

	private Context context;

	private String searchkey;

	private OnlineClassBean onlineclassbean;

	public OnlineClassAdapter(Context context)
	{
		this.context = context;
	}

	public void updateData()
	{
		notifyDataSetChanged();
	}

	public void setSearchKey(String key)
	{
		this.searchkey = key;
	}

	public String getSearchKey()
	{
		return searchkey;
	}

	@Override
	public int getCount()
	{
		// Returns zero rows while the shared bean is absent or the key is empty. After
		// setSearchKey(""), for example, the list empties on the next updateData even if results
		// are still cached.
		if (DoctorDataPersistence.mOnlineClassBean == null
				|| StringUtils.isEmpty(searchkey))
		{
			return 0;
		} else
		{
			return DoctorDataPersistence.mOnlineClassBean.getDatalist().size();
		}

	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// Re-read on every call so that a bean replaced in DoctorDataPersistence is used without a
		// new adapter.
		onlineclassbean = DoctorDataPersistence.mOnlineClassBean;

		if (contentView == null)
		{
			holder = new ViewHolder();
			// Inflated with a null parent, so the root layout attributes of item_course are not
			// resolved against the list.
			contentView = LayoutInflater.from(context).inflate(
					R.layout.item_course, null);
			holder.titleTv = (TextView) contentView
					.findViewById(R.id.course_title);
			holder.summaryTv = (TextView) contentView
					.findViewById(R.id.course_summary);
			holder.tagTv = (TextView) contentView.findViewById(R.id.course_tag);
			holder.thumbnailIv = (ImageView) contentView
					.findViewById(R.id.course_img);

			contentView.setTag(holder);
		} else
		{
			holder = (ViewHolder) contentView.getTag();
		}

		if (onlineclassbean != null)
		{
			OnlineClassBean.OnlineClassItemBean item = (OnlineClassBean.OnlineClassItemBean) onlineclassbean.getDatalist().get(
					position);
			if (item != null)
			{
				holder.titleTv.setText(item.getTitle());
				holder.summaryTv.setText(item.getSummary());
				holder.tagTv.setText(item.getType());

				// The thumbnail URL is the host, a slash and the item's relative thumbnail path.
				// BitmapUtils builds the display options around the class_bg_default drawable.
				ImageLoader
						.getInstance()
						.displayImage(
								HostManager.getApiHost() + "/" + item.getThumbnail(),
								holder.thumbnailIv,
								BitmapUtils
										.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
			}
		}
		return contentView;
	}

	class ViewHolder
	{
		private TextView titleTv;
		private TextView summaryTv;
		private TextView tagTv;

		private ImageView thumbnailIv;
	}
}
