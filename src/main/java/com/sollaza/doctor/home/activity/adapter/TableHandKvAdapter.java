/*
 * Pages a list of ImageView views through BaseDepPagerAdapter.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.widget.ImageView;

import java.util.List;

public class TableHandKvAdapter extends BaseDepPagerAdapter<ImageView>{
	public TableHandKvAdapter(List<ImageView> views) {
		super(views);
	}
}
