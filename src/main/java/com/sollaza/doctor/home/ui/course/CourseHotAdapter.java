/*
 * Supplies the rows for the hot-course grid. setListData replaces the whole list and triggers a
 * redraw, and getView reuses rows through a ViewHolder stored as the view tag. ImageLoader fills
 * each thumbnail.
 */
package com.sollaza.doctor.home.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.CourseVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseVO> lists;

	public CourseHotAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// While no list is set, the count is 0, so getView is never asked for a row and lists.get
		// is not reached with a null list.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_hot, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.course_hot_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.course_hot_title);
			holder.readTv = (TextView) convertView.findViewById(R.id.course_hot_read);
			holder.timeTv = (TextView) convertView.findViewById(R.id.course_hot_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseVO data = lists.get(position);
		// A null entry skips binding, so a recycled row keeps whatever it last showed.
		if (data != null) {
			ImageLoader.getInstance().displayImage(data.getThumbnailUrl(),
					holder.img);
			holder.titleTv.setText(data.getTitle());
			holder.timeTv.setText(data.getTime());
			holder.readTv.setText("学习 " + data.getReadCount());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTv, readTv, timeTv;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy.
	 */
	public void setListData(List<CourseVO> list) {
		lists = list;
		notifyDataSetChanged();
	}
}
