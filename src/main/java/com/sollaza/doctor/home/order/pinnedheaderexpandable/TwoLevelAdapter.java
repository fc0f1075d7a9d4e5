/*
 * Generic expandable-list adapter for a two-level tree. Subclasses supply a group's child list and
 * the two titles, and this class counts rows, inflates the platform's simple one-line layouts and
 * binds each title into text1. It keeps the list view it serves so that expanding a group can
 * collapse every other expanded group, which leaves at most one group open.
 */
package com.sollaza.doctor.home.order.pinnedheaderexpandable;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

/**
 * 两级分类：一级分类为组，二级分类为子项；展开一组时收起其他组。
 */
public abstract class TwoLevelAdapter<G, C> extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is held by reference, not copied, so changes made by the caller show up on the next
	 * refresh.
	 */
	private final List<G> groups;
	private final ExpandableListView listView;

	protected TwoLevelAdapter(Activity context, List<G> groups, ExpandableListView listView) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.listView = listView;
	}

	/** The second-level items of a group, or null. */
	protected abstract List<C> children(G group);

	protected abstract String title(G group);

	protected abstract String childTitle(C child);

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children, so that group expands to no rows.
		return children(groups.get(groupPosition)) == null ? 0 : children(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false: an id follows the row's
		// place in the list, not the item in it.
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
			// The row is inflated with the parent for its layout params but not attached, because
			// the list view adds rows itself. A recycled row skips this step and is only rebound.
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(title(groups.get(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(childTitle(children(groups.get(groupPosition)).get(childPosition)));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 展开一个分类时收起其他分类。 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Only indexes up to the group count are checked. For example, with group 0 open,
		// expanding group 2 collapses 0 before the base call records 2 as expanded.
		for (int i = 0; i < groups.size(); i++) {
			if (i != groupPosition && listView.isGroupExpanded(i)) {
				listView.collapseGroup(i);
			}
		}
		super.onGroupExpanded(groupPosition);
	}
}
