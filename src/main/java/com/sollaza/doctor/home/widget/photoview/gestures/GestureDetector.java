/*
 * Contract for a touch recognizer that reports scaling and dragging state and forwards gestures to
 * a listener.
 */
package com.sollaza.doctor.home.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * @Description 手势识别
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
