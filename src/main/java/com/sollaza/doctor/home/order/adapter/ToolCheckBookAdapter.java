package com.sollaza.doctor.home.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sollaza.doctor.home.order.bean.ToolCheckBookBean.ToolCheckBookItemBean;

import java.util.List;

/**
 * 检验手册分类：一级分类为组，二级分类为子项。
 */
public class ToolCheckBookAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final List<ToolCheckBookItemBean> groups;
	private final ExpandableListView listView;

	public ToolCheckBookAdapter(Activity context, List<ToolCheckBookItemBean> groups, ExpandableListView listView) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getHandbookType_two() == null ? 0 : groups.get(groupPosition).getHandbookType_two().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getHandbookType_two().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getHandbookType_two().get(childPosition).getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 展开一个分类时收起其他分类。 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		for (int i = 0; i < groups.size(); i++) {
			if (i != groupPosition && listView.isGroupExpanded(i)) {
				listView.collapseGroup(i);
			}
		}
		super.onGroupExpanded(groupPosition);
	}
}
