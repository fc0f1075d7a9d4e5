/*
 * Creates a SlidingMenu in onCreate and attaches it in onPostCreate, which runs after the
 * subclass's onCreate has set its content view, so the menu wraps the final layout.
 */
package com.sollaza.doctor.home;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的注入 Activity：布局设置后内容挂在侧滑菜单上
 */
public class AnnotationSlideFragmentActivity extends AnnotationFragmentActivity {

	protected SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}
}
