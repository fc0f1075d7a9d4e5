/*
 * Supplies rows for course lists. setListData installs a list, addListData appends a further page
 * to it, and clearListData empties it, each followed by a redraw. getView reuses rows through a
 * ViewHolder and binds the thumbnail, title, speakers, department, time, read count and a hot or
 * new badge.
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

public class CourseListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseVO> courses;

	public CourseListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses == null ? null : courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it yet.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_list, parent, false);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.course_list_img);
			holder.tagIv = (ImageView) convertView
					.findViewById(R.id.course_list_hot_img);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.course_list_title);
			holder.descTv = (TextView) convertView
					.findViewById(R.id.course_list_desc);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.course_list_time);
			holder.readTv = (TextView) convertView
					.findViewById(R.id.course_list_read);
			holder.tagTv = (TextView) convertView
					.findViewById(R.id.course_list_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reached only when getCount is above 0, so courses is non-null here.
		CourseVO data = courses.get(position);
		if (data != null) {
			ImageLoader.getInstance().displayImage(data.getThumbnailUrl(),
					holder.thumbnail);
			holder.titleTv.setText(data.getTitle());
			holder.descTv.setText("讲者：" + data.getSpeakers());
			holder.tagTv.setText(data.getDepartmentName());
			holder.timeTv.setText(data.getTime());
			holder.readTv.setText("学习 " + data.getReadCount());
			// tagIv is set only for hot or latest courses, and "new" wins when both are true. For
			// other courses, the icon is cleared.
			holder.tagIv.setImageDrawable(null);
			if (data.isHot()) {
				holder.tagIv.setImageResource(R.mipmap.icon_hot);
			}
			if (data.isLatest()) {
				holder.tagIv.setImageResource(R.mipmap.icon_new);
			}
		}

		return convertView;
	}

	public void setListData(List<CourseVO> listData) {
		courses = listData;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the very list given to setListData, so that list must already be set and must
	 * allow adding; the caller's list grows too.
	 */
	public void addListData(List<CourseVO> list) {
		courses.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the stored list in place, which also empties the caller's list; it does nothing
	 * before any list is set.
	 */
	public void clearListData() {
		if (courses != null) {
			courses.clear();
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView descTv, timeTv, readTv, moreTv, tagTv, titleTv;
		ImageView thumbnail, tagIv;
	}
}
