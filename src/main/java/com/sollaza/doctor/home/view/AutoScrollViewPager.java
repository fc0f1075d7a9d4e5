/*
 * Posts a repeating task on the view that moves forward one page each interval and wraps around;
 * for example, page 2 of 3 goes to page 0. Any touch cancels the pending step, and lifting the
 * finger starts the wait again.
 */
package com.sollaza.doctor.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按给定间隔自动翻到下一页（末页后回到首页）的 ViewPager，手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	private int interval;
	private boolean autoScroll;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or only one page nothing moves, but the task still posts itself
			// again.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		autoScroll = true;
		// Removing the task first stops repeated starts from running several chains at once.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			removeCallbacks(scrollTask);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
