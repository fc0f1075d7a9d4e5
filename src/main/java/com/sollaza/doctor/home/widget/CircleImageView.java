/*
 * Replaces ImageView's drawing entirely, because onDraw never calls super, so scaleType and the
 * image matrix play no part. Each frame turns the drawable into a bitmap, scales and centres it
 * through a BitmapShader matrix so that its shorter side spans the circle's diameter, fills the
 * circle with it and then strokes the border ring.
 */
package com.sollaza.doctor.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sollaza.doctor.home.R;

/**
 * 圆形头像: the image is cropped to the largest centred circle, with an optional border
 * (border_width, border_color) drawn around it.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The width is in pixels and defaults to 0, which means no ring is drawn and the image fills
     * the whole circle.
     */
    private int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawables that are not BitmapDrawable are rendered into a new bitmap on every draw by
        // toBitmap.
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side: a 200x120 view gives cx 100, cy 60 and radius 60.
        float radius = Math.min(cx, cy);
        // Centre-crop the bitmap onto the circle.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 300x150 bitmap with radius 60 gets scale 120/150 = 0.8, becoming 240x120, so its
        // shorter side just fills the 120 px diameter.
        shaderMatrix.setScale(scale, scale);
        // Continuing that example, the offset is 100 - 120 = -20 across and 60 - 60 = 0 down, so
        // the overflowing sides are cropped equally.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The image circle is shrunk by the full border width. The ring below is stroked on radius
        // - borderWidth/2, so its stroke runs from the image edge out to radius and stays inside
        // the view.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes can be -1 (for example for colour drawables), so each side is clamped to
        // at least 1 to give createBitmap a valid size.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
