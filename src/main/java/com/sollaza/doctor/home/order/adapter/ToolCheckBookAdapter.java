/*
 * Feeds a two-level expandable list in which each top-level category is a group and its
 * second-level list supplies that group's children, with both levels shown by title. The groups
 * and the ExpandableListView go straight to the TwoLevelAdapter constructor, and this class only
 * supplies the three lookups.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.sollaza.doctor.home.order.bean.ToolCheckBookBean.ToolCheckBookItemBean;
import com.sollaza.doctor.home.order.bean.ToolCheckBookBean.ToolCheckBookItemBean.ToolCheckBookItemItemBean;
import com.sollaza.doctor.home.order.pinnedheaderexpandable.TwoLevelAdapter;

import java.util.List;

/**
 * 检验手册分类：一级分类为组，二级分类为子项。
 */
public class ToolCheckBookAdapter extends TwoLevelAdapter<ToolCheckBookItemBean, ToolCheckBookItemItemBean> {

	public ToolCheckBookAdapter(Activity context, List<ToolCheckBookItemBean> groups, ExpandableListView listView) {
		super(context, groups, listView);
	}

	@Override
	protected List<ToolCheckBookItemItemBean> children(ToolCheckBookItemBean group) {
		return group.getHandbookType_two();
	}

	@Override
	protected String title(ToolCheckBookItemBean group) {
		return group.getTitle();
	}

	@Override
	protected String childTitle(ToolCheckBookItemItemBean child) {
		return child.getTitle();
	}
}
