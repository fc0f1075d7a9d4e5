/*
 * A ScrollView that takes a touch gesture only while the movement is mostly vertical, leaving
 * horizontal drags to its children. A gesture detector judges each scroll step, and a flag keeps
 * its verdict until the finger lifts.
 */
package com.sollaza.doctor.home.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	
    // 纵向滑动占优时才允许拦截
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            if(canScroll){
                // Ties count as vertical. A step with distanceX 10 and distanceY 4 sets the flag
                // to false, and it stays false for the rest of the gesture because this check is
                // then skipped.
                if(Math.abs(distanceY) >= Math.abs(distanceX)) {
                	canScroll = true;
                } else {
                	canScroll = false;
                }
            }
            return canScroll;
        }
	}
	
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	View.OnTouchListener mGestureListener;
	private boolean canScroll = true;
	
	public ScrollViewExtend(Context context, AttributeSet attrs) {
	    super(context,attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    if(ev.getAction() == MotionEvent.ACTION_UP) {
	    	canScroll = true;
	    }
	    // Intercepts only when both the ScrollView and the detector agree. Because &&
	    // short-circuits, the detector sees an event only when the ScrollView would intercept it.
	    return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}
	
}
