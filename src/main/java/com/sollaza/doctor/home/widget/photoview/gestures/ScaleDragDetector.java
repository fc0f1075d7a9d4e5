/*
 * Scale gestures are detected by the platform ScaleGestureDetector. Each touch event goes to that
 * detector first, and its onScale callback is forwarded to the listener. Drags and flings are
 * worked out here from the centre of the fingers that are down. That centre, the dragging flag and
 * a VelocityTracker persist between calls: the tracker is created on ACTION_DOWN and released on
 * ACTION_UP or ACTION_CANCEL. setOnGestureListener must run before the first event, because every
 * callback uses the listener without a null check.
 */
package com.sollaza.doctor.home.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Reports one view's drags (once past the touch slop), flings and pinches to an OnGestureListener.
 * A drag follows the centre of the fingers down; a fling gives the fingers' speed in pixels per
 * second.
 */
public class ScaleDragDetector implements GestureDetector {

    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    private boolean dragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Density-scaled, so the slop covers the same physical distance on any screen.
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true counts the event as handled, so each getScaleFactor is relative
                // to the previous onScale rather than to the gesture's start.
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // Computed before the switch because every branch uses it, and a lifted pointer is already
        // left out.
        float x = focus(ev, true);
        float y = focus(ev, false);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                dragging = false;
                lastX = x;
                lastY = y;
                break;
            // The centre jumps when a finger joins or leaves. For example, fingers at x=100 and
            // x=300 give 200, but after one lifts it is 100. Re-basing here keeps that jump of
            // -100 from being reported as a drag.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                // Once set, dragging stays true until the next ACTION_DOWN. lastX is not updated
                // below the slop, so the first drag carries the whole offset from the down point.
                // With a slop of 8, moves of 3 then 9 px report nothing and then onDrag(9, 0).
                dragging = dragging || Math.hypot(dx, dy) >= touchSlop;
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // The units are 1000 ms, so velocities are in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    // A fling needs only one axis at or above the minimum.
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        listener.onFling(lastX, lastY, vx, vy);
                    }
                }
                // falls through: the gesture is over
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** The centre of the fingers that stay down. */
    private static float focus(MotionEvent ev, boolean horizontal) {
        // -1 matches no index, so no pointer is skipped.
        int lifted = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sum = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != lifted) {
                sum += horizontal ? ev.getX(i) : ev.getY(i);
                count++;
            }
        }
        // Guards the division when no pointer remains.
        return count == 0 ? 0 : sum / count;
    }
}
