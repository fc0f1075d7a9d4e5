/*
 * Supplies the rows of a list view from a list of ListVO items, each row showing a thumbnail,
 * title, time, read count and type name in the item_discovery_list layout. The owner hands over a
 * list with setListData, appends further items with addListData or empties it with clearListData,
 * and each of these calls notifyDataSetChanged so the view redraws. Rows are recycled, and their
 * child views are cached in a ViewHolder kept as the row's tag.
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

public class CollectionSearchListAdapter extends BaseAdapter{
	/**
	 * Held by reference: addListData and clearListData change the caller's list object itself.
	 * Null until setListData is first called.
	 */
	private List<ListVO> lists;
	private Context mContext;
	
	public CollectionSearchListAdapter(Context context){
		this.mContext = context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to the list view before any
		// data arrives.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not an item, and changes after
		// setListData or clearListData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListVO data = lists.get(position);
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_list, null);
			holder.img = (ImageView) convertView.findViewById(R.id.discovery_list_img);
			holder.tagIv = (ImageView) convertView.findViewById(R.id.discovery_list_hot_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.discovery_list_title);
			holder.timeTv = (TextView) convertView.findViewById(R.id.discovery_list_time);
			holder.readTv = (TextView) convertView.findViewById(R.id.discovery_list_read);
			holder.tagTv = (TextView) convertView.findViewById(R.id.discovery_list_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 加载图片
		ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.img, DoctorApplication.getPhotoOption());
		
		// Every text is set on each bind, so a recycled row never shows the previous item's
		// values.
		holder.titleTv.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
		holder.timeTv.setText(TextUtils.isEmpty(data.getTime()) ? "" : data.getTime());
		// The count is appended after a fixed prefix, e.g. a read count of 12 shows as "浏览12".
		holder.readTv.setText("浏览" + data.getReadCount());
		holder.tagTv.setText(TextUtils.isEmpty(data.getTypeName()) ? "" : data.getTypeName());
		return convertView;
	}
	
	public void setListData(List<ListVO> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}
	
	public void addListData(List<ListVO> lists) {
		// Appends in place to the list given to setListData, so setListData must have been called
		// first.
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}
	
	public void clearListData() {
		// Does nothing when no list has been set yet.
		if (lists != null) {
			lists.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Cached child views of one row, filled once when the row is inflated.
	 */
	private class ViewHolder {
		ImageView img;
		ImageView tagIv;
		TextView titleTv;
		TextView timeTv;
		TextView readTv;
		TextView tagTv;
	}
}
