/*
 * Pages a list of HomePagerView views, titled by Constant.mDepartments through
 * BaseDepPagerAdapter.
 */
package com.sollaza.doctor.home.activity.adapter;

import com.sollaza.doctor.home.view.HomePagerView;

import java.util.List;

public class DeptmentViewPager extends BaseDepPagerAdapter<HomePagerView> {

	public DeptmentViewPager(List<HomePagerView> views) {
		super(views);
	}


}
