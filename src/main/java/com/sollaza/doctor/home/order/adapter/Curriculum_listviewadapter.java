/*
 * Shows a list of course entries as two-line rows from the platform simple_list_item_2 layout,
 * with the title on top and the speakers followed by the time below. The caller's list is kept by
 * reference, not copied, so each redraw shows what that list holds at that moment.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.order.bean.mycoursesBean;

import java.util.List;

/**
 * 频道的课程列表：课程名，讲师与上课时间。
 */
public class Curriculum_listviewadapter extends BaseAdapter {
	private final LayoutInflater listContainer;
	private final List<mycoursesBean> listitems;

	public Curriculum_listviewadapter(Activity context, List<mycoursesBean> listitems) {
		listContainer = LayoutInflater.from(context);
		this.listitems = listitems;
	}

	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		mycoursesBean fii = listitems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fii.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("讲师：" + fii.getSpeakers() + "  " + fii.getCoursetime());
		return convertView;
	}
}
