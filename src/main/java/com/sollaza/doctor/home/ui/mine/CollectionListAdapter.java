/*
 * Shows ListVO items in item_discovery_list rows with a thumbnail, title, time, read count and
 * type name. setListData keeps the given list by reference, so addListData and clearListData
 * change the caller's list. Each of the three calls notifyDataSetChanged so the list view redraws.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.ListVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListVO> lists;

	public CollectionListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final ListVO data = lists.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row root's layout attributes are not applied by
			// the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_list, null);
			holder.img = (ImageView) convertView.findViewById(R.id.discovery_list_img);
			holder.tagIv = (ImageView) convertView.findViewById(R.id.discovery_list_hot_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.discovery_list_title);
			holder.timeTv = (TextView) convertView.findViewById(R.id.discovery_list_time);
			holder.readTv = (TextView) convertView.findViewById(R.id.discovery_list_read);
			holder.tagTv = (TextView) convertView.findViewById(R.id.discovery_list_tag);
			// The holder is stored on the row so that recycled rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.img,
				DoctorApplication.getPhotoOption());
		// Null or empty text becomes "", so a recycled row never keeps the previous item's text.
		holder.titleTv.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
		holder.timeTv.setText(TextUtils.isEmpty(data.getTime()) ? "" : data.getTime());
		// 阅读量
		holder.readTv.setText("浏览" + data.getReadCount());
		holder.tagTv.setText(TextUtils.isEmpty(data.getTypeName()) ? "" : data.getTypeName());

		return convertView;
	}

	public void setListData(List<ListVO> list) {
		lists = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Needs an earlier setListData with a non-null, modifiable list; new items go after the
	 * current ones.
	 */
	public void addListData(List<ListVO> list) {
		lists.addAll(list);
		this.notifyDataSetChanged();
	}

	public void clearListData() {
		if (lists != null) {
			lists.clear();
			this.notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		ImageView img;
		ImageView tagIv;
		TextView titleTv;
		TextView timeTv;
		TextView readTv;
		TextView tagTv;
	}
}
