/*
 * Returns a new empty View with zero minimum size for every tab tag, giving the TabHost content to
 * switch between while the visible page is drawn elsewhere.
 */
package com.sollaza.doctor.home.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost 的空白标签内容：各标签的页面由 Fragment 放进 content_frame。
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private final Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
