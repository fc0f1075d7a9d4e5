/*
 * Measures with a very large AT_MOST height, so the ListView measures every row and takes their
 * total height instead of limiting itself to its parent's space.
 */
package com.sollaza.doctor.home.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在 ScrollView 中使用的 ListView：高度展开到全部行，不再自己滚动。
 */
public class ListViewPlus extends ListView {

	public ListViewPlus(Context context) {
		super(context);
	}

	public ListViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
