/*
 * Adapter that shows each information item in the platform's two-line list row, with the title on
 * the first line and the publish time below it.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.order.bean.InformationBean.InformationItemBean;

import java.util.List;

/**
 * 课程详情页的相关资讯列表：标题与发布时间。
 */
public class CourseDetail_information extends BaseAdapter {
	private final LayoutInflater listContainer;
	private final List<InformationItemBean> listitems;

	public CourseDetail_information(Activity context, List<InformationItemBean> listitems) {
		listContainer = LayoutInflater.from(context);
		// The list is kept by reference, not copied, and must not be null, because getCount calls
		// size() on it directly.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. Recycled rows are refilled,
			// so both text fields are set on every call.
			convertView = listContainer.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		InformationItemBean fii = listitems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fii.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(fii.getPublish_time());
		return convertView;
	}
}
