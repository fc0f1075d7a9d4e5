/*
 * Binds TooltypeBean categories to TwoLevelAdapter, with each category's title as a group row and
 * its Tooltype_twoBean list as the child rows. Only these three accessors are supplied here;
 * counting, inflating and the rule that one group is open at a time come from the base class.
 */
package com.sollaza.doctor.home.order.pinnedheaderexpandable;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.sollaza.doctor.home.order.bean.TooltypeBean;
import com.sollaza.doctor.home.order.bean.Tooltype_twoBean;

import java.util.List;

/**
 * 药典分类：一级分类为组，二级分类为子项。
 */
public class ExpandableAdapter extends TwoLevelAdapter<TooltypeBean, Tooltype_twoBean> {

	public ExpandableAdapter(Activity context, List<TooltypeBean> groups, ExpandableListView listView) {
		super(context, groups, listView);
	}

	@Override
	protected List<Tooltype_twoBean> children(TooltypeBean group) {
		return group.getTooltype_two();
	}

	@Override
	protected String title(TooltypeBean group) {
		return group.getTitle();
	}

	@Override
	protected String childTitle(Tooltype_twoBean child) {
		return child.getTitle();
	}
}
