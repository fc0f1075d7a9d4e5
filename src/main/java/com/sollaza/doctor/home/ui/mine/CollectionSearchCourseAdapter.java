/*
 * Adapter for a course search list that binds CourseVO items into item_course_list rows with
 * thumbnail, title, abstract, department, time and study count. Data is set, appended or cleared
 * through the three list methods. Each of them refreshes the view, and the list is held by
 * reference, so changes reach the caller's list.
 */
package com.sollaza.doctor.home.ui.mine;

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

/**
 * 搜索课程列表适配器
 */
public class CollectionSearchCourseAdapter extends BaseAdapter {

	private List<CourseVO> courses;
	private Context mContext;

	public CollectionSearchCourseAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty until setListData is called.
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
			// Inflating against the parent without attaching applies the row root's layout params
			// from the layout.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, parent, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.course_list_img);
			holder.tagIv = (ImageView) convertView.findViewById(R.id.course_list_hot_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.course_list_title);
			holder.descTv = (TextView) convertView.findViewById(R.id.course_list_desc);
			holder.timeTv = (TextView) convertView.findViewById(R.id.course_list_time);
			holder.readTv = (TextView) convertView.findViewById(R.id.course_list_read);
			holder.tagTv = (TextView) convertView.findViewById(R.id.course_list_tag);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored on the view, avoiding new lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		CourseVO data = courses.get(position);
		// A null entry skips binding, so a recycled row keeps the values it showed before.
		if (data != null) {
			// No display options are passed here, so the image loader's configured defaults apply.
			ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.thumbnail);
			holder.titleTv.setText(data.getTitle());
			holder.descTv.setText(data.getAbstracts());
			holder.tagTv.setText(data.getDepartmentName());
			holder.timeTv.setText(data.getTime());
			holder.readTv.setText("学习 " + data.getReadCount());
		}

		return convertView;
	}

	public void setListData(List<CourseVO> listData) {
		this.courses = listData;
		this.notifyDataSetChanged();
	}

	/**
	 * Needs an earlier setListData with a modifiable list; the new courses are appended after the
	 * current ones.
	 */
	public void addListData(List<CourseVO> list) {
		this.courses.addAll(list);
		this.notifyDataSetChanged();
	}

	public void clearListData() {
		// Clearing also empties the caller's list, since the adapter holds it by reference.
		if (courses != null) {
			this.courses.clear();
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		ImageView thumbnail;
		ImageView tagIv;
		TextView titleTv;
		TextView descTv;
		TextView timeTv;
		TextView readTv;
		TextView moreTv;
		TextView tagTv;
	}
}
