/*
 * Pages a list of ProContextPageView views by handing them to BaseDepPagerAdapter.
 */
package com.sollaza.doctor.home.activity.adapter;

import com.sollaza.doctor.home.view.ProContextPageView;

import java.util.List;

public class ProContextViewPagerAdapter extends BaseDepPagerAdapter<ProContextPageView>{
	public ProContextViewPagerAdapter(List<ProContextPageView> views) {
		super(views);
	}
}
