/*
 * Callbacks receiving drag offsets, fling start point and velocity, and scale factor with its
 * focus point.
 */
package com.sollaza.doctor.home.widget.photoview.gestures;

/**
 * @Description 手势监听
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
