package com.sollaza.doctor.home.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import com.sollaza.doctor.home.widget.photoview.gestures.GestureDetector;
import com.sollaza.doctor.home.widget.photoview.gestures.OnGestureListener;
import com.sollaza.doctor.home.widget.photoview.gestures.ScaleDragDetector;

/**
 * Makes an ImageView's photo zoomable: pinch to zoom between the minimum and maximum scale, drag
 * and fling to move a zoomed photo, double tap to step through the three scale levels, and a tap
 * on the photo is reported to the OnPhotoTapListener. The photo is first fitted into the view as
 * the FIT_ scale types say (the other types fit it centred). While the photo's edge is at the
 * view's edge, a sideways drag is left to the parent, e.g. a ViewPager.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnPhotoTapListener {
        /** x and y: where the photo was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    /** fits the photo into the view */
    private final Matrix baseMatrix = new Matrix();
    /** the user's zoom and moves */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private boolean atLeftEdge;
    private boolean atRightEdge;
    private OverScroller scroller;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(imageView.getContext());
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                    (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                        onScale(next / scale, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
        update();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits a new photo, or the photo into a new view size, at the minimum scale. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF photo = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF view = new RectF(0, 0, viewWidth(), viewHeight());
            baseMatrix.setRectToRect(photo, view, scaleToFit());
            suppMatrix.setScale(minScale, minScale, viewWidth() / 2f, viewHeight() / 2f);
        }
        applyWithinBounds();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Until the drag shows otherwise, the gesture belongs to the photo.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (scroller != null) {
                scroller.forceFinished(true);
            }
        }
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyWithinBounds();
        ViewParent parent = imageView.getParent();
        if (parent != null && ((atLeftEdge && dx >= 1f) || (atRightEdge && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        scroller = new OverScroller(imageView.getContext());
        // The scroller runs over how far the photo's left and top edges are moved out of view.
        final int[] current = {Math.round(-rect.left), Math.round(-rect.top)};
        scroller.fling(current[0], current[1], Math.round(-velocityX), Math.round(-velocityY),
                0, Math.max(0, Math.round(rect.width() - viewWidth())),
                0, Math.max(0, Math.round(rect.height() - viewHeight())));
        final OverScroller flingScroller = scroller;
        imageView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (flingScroller.isFinished() || !flingScroller.computeScrollOffset()) {
                    return;
                }
                suppMatrix.postTranslate(current[0] - flingScroller.getCurrX(), current[1] - flingScroller.getCurrY());
                current[0] = flingScroller.getCurrX();
                current[1] = flingScroller.getCurrY();
                applyWithinBounds();
                imageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float next = Math.max(minScale, Math.min(maxScale, scale * scaleFactor));
        suppMatrix.postScale(next / scale, next / scale, focusX, focusY);
        applyWithinBounds();
    }

    /** The photo's place in the view, or null without a photo. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the photo placed as it is fitted where it is smaller than the view, else without gaps. */
    private void applyWithinBounds() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float align = scaleType == ScaleType.FIT_START ? 0f : scaleType == ScaleType.FIT_END ? 1f : 0.5f;
            float dx = shift(rect.left, rect.right, viewWidth(), align);
            float dy = shift(rect.top, rect.bottom, viewHeight(), align);
            atLeftEdge = rect.left + dx >= -0.5f;
            atRightEdge = rect.right + dx <= viewWidth() + 0.5f;
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        } else {
            drawMatrix.reset();
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, float viewSize, float align) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) * align - start;
        }
        return start > 0 ? -start : end < viewSize ? viewSize - end : 0;
    }

    private Matrix.ScaleToFit scaleToFit() {
        switch (scaleType) {
            case FIT_XY:
                return Matrix.ScaleToFit.FILL;
            case FIT_START:
                return Matrix.ScaleToFit.START;
            case FIT_END:
                return Matrix.ScaleToFit.END;
            default:
                return Matrix.ScaleToFit.CENTER;
        }
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
