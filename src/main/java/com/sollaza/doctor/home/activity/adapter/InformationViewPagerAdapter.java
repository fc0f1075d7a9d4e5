package com.sollaza.doctor.home.activity.adapter;

import com.sollaza.doctor.home.view.InformationPageView;

import java.util.List;

/**
 * Pager over the caller's InformationPageView pages; paging logic lives in BaseDepPagerAdapter.
 */
public class InformationViewPagerAdapter extends BaseDepPagerAdapter<InformationPageView>{
	public InformationViewPagerAdapter(List<InformationPageView> views) {
		super(views);
	}

}
