/*
 * Shows course entries as two-line rows, like the channel course adapter, but puts the course time
 * first and the speakers after it on the second line.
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
 * 课程表：课程名，上课时间与讲师。
 */
public class Table_table_of_listviewadapter extends BaseAdapter {
	private final LayoutInflater listContainer;
	private final List<mycoursesBean> listitems;

	public Table_table_of_listviewadapter(Activity context, List<mycoursesBean> listitems) {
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
		// The position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		mycoursesBean fii = listitems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fii.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(fii.getCoursetime() + "  讲师：" + fii.getSpeakers());
		return convertView;
	}
}
