/*
 * Keeps a PhotoViewAttacher and forwards the scale levels, tap listener and scale type to it. New
 * drawables and frame size changes call update, which refits the photo. The attacher switches the
 * view to MATRIX, so the scale type from the layout is read first and handed on to it.
 */
package com.sollaza.doctor.home.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose photo can be zoomed and moved (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be read before the attacher exists, because the attacher's constructor sets
        // MATRIX.
        ScaleType layoutScaleType = getScaleType();
        attacher = new PhotoViewAttacher(this);
        // A layout scale type of MATRIX is not passed on, so the attacher keeps its FIT_CENTER
        // default.
        if (layoutScaleType != ScaleType.MATRIX) {
            attacher.setScaleType(layoutScaleType);
        }
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        attacher.setScaleLevels(minimumScale, mediumScale, maximumScale);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher draws through the image matrix, and sets it up itself while it is made.
        if (attacher == null) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher is still null when the ImageView constructor sets a drawable from the
        // layout, before the attacher is created.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size or position change refits the photo at minimum scale; an unchanged
        // frame keeps the user's zoom.
        if (changed) {
            attacher.update();
        }
        return changed;
    }
}
