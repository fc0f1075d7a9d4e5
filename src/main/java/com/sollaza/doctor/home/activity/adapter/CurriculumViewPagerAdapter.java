/*
 * Pages a list of CurriculmPageView views using BaseDepPagerAdapter's add, remove and
 * department-title behaviour.
 */
package com.sollaza.doctor.home.activity.adapter;

import com.sollaza.doctor.home.view.CurriculmPageView;

import java.util.List;

public class CurriculumViewPagerAdapter extends BaseDepPagerAdapter<CurriculmPageView> {

	public CurriculumViewPagerAdapter(List<CurriculmPageView> views) {
		super(views);
	}

}
