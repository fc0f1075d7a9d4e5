/*
 * Horizontal scroller that shows or hides two edge shadow images on every scroll change. setParam
 * supplies the content view, the two shadows, an optional view whose width is taken off the
 * visible area, and the outer frame. Until setParam has run, or once the activity is finishing,
 * shade returns without touching any view.
 */
package com.sollaza.doctor.home.order.homefregment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的栏目条：栏目超出屏幕时，左右两侧的阴影提示还能往哪边滚。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View ll_more;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade();
	}

	/** 传入栏目条的内容、两侧阴影、“更多”按钮（可为 null）与栏目条外框。 */
	public void setParam(Activity activity, int mScreenWitdh, View paramView1, ImageView paramView2, ImageView paramView3, View paramView4, View paramView5) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
	}

	private void shade() {
		// Without the content view and both shadows there is nothing to measure or toggle.
		if (activity == null || activity.isFinishing() || ll_content == null || leftImage == null || rightImage == null) {
			return;
		}
		// The visible width is the frame's width once it has been laid out, otherwise the screen
		// width that was passed in. For example, with a frame of 1080, a more button of 120 and
		// content of 1500, the width is 960. At scrollX 0 only the right shadow shows; at scrollX
		// 540 (540 + 960 = 1500) only the left one does.
		int width = rl_column != null && rl_column.getWidth() > 0 ? rl_column.getWidth() : mScreenWitdh;
		if (ll_more != null) {
			width -= ll_more.getWidth();
		}
		boolean wider = ll_content.getWidth() > width;
		leftImage.setVisibility(wider && getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(wider && getScrollX() + width < ll_content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
