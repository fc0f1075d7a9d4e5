/*
 * Lists professional articles from the shared DoctorDataPersistence.mPorfessionBean, showing each
 * entry's publish-date text, type, title, summary, read count and thumbnail. Rows appear only once
 * setSearchKey holds a non-empty key and the shared bean is set; updateData then asks the list to
 * query again. The adapter keeps no list of its own and re-reads the shared bean in every getView.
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
import com.sollaza.doctor.home.order.bean.PorfessionBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PorfessionAdapter extends BaseAdapter
{

	private Context context;

	private String searchkey;

	private PorfessionBean porfessionbean;

	public PorfessionAdapter(Context context)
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
		// A key of null or "" gives 0 rows even when the bean holds items. Otherwise the count is
		// the size of the bean's datalist, which getView indexes by position.
		if (DoctorDataPersistence.mPorfessionBean == null
				|| StringUtils.isEmpty(searchkey))
		{
			return 0;
		} else
		{
			return DoctorDataPersistence.mPorfessionBean.getDatalist().size();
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

		porfessionbean = DoctorDataPersistence.mPorfessionBean;

		if (contentView == null)
		{
			holder = new ViewHolder();
			// Inflated against the parent without attaching it, so the row keeps the layout
			// parameters of item_homepage.
			contentView = LayoutInflater.from(context).inflate(
					R.layout.item_homepage, parent, false);
			holder.titleTv = (TextView) contentView
					.findViewById(R.id.homepage_title_tv);
			holder.readTv = (TextView) contentView
					.findViewById(R.id.homepage_readcount_tv);
			holder.summaryTv = (TextView) contentView
					.findViewById(R.id.homepage_summary_tv);
			holder.tagTv = (TextView) contentView
					.findViewById(R.id.homepage_tag_tv);
			holder.timeTv = (TextView) contentView
					.findViewById(R.id.homepage_time_tv);
			holder.thumbnailIv = (ImageView) contentView
					.findViewById(R.id.homepage_img);

			contentView.setTag(holder);
		} else
		{
			// A recycled row brings its holder in the tag, so the six view lookups are skipped.
			holder = (ViewHolder) contentView.getTag();
		}

		if (porfessionbean != null)
		{
			PorfessionBean.PorfessionItemBean item = (PorfessionBean.PorfessionItemBean) porfessionbean.getDatalist().get(position);
			if (item != null)
			{
				holder.timeTv.setText(item.getPub_date_desc());
				holder.tagTv.setText(item.getType());
				holder.titleTv.setText(item.getTitle());
				holder.summaryTv.setText(item.getSummary());
				// The read count is appended to a fixed label, so a count of 12 shows that label
				// followed by 12.
				holder.readTv.setText("阅读:" + item.getRead_count());
				// The image URL is the API host, a slash and the item's thumbnail path.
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
		private TextView readTv;
		private TextView summaryTv;
		private TextView tagTv;
		private TextView timeTv;

		private ImageView thumbnailIv;
	}
}
