/*
 * Shows a list of questionnaire entries as two-line rows from the platform simple_list_item_2
 * layout, with the title on top and the creation time below. The caller's list is used directly,
 * not copied.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.order.bean.QuestionManagermant;

import java.util.List;

/**
 * 我的问卷列表：问卷标题与发布时间。
 */
public class Myquestionnaire_listviewadapter extends BaseAdapter {
	private final LayoutInflater listContainer;
	private final List<QuestionManagermant> listitems;

	public Myquestionnaire_listviewadapter(Activity context, List<QuestionManagermant> listitems) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its two texts are replaced. Inflating with
		// false lets the list view attach the new row itself.
		if (convertView == null) {
			convertView = listContainer.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		QuestionManagermant fii = listitems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fii.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(fii.getCreate_time());
		return convertView;
	}
}
