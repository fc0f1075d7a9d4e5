/*
 * setVolume only raises the level and invalidates. Each onDraw draws the chosen mode, then shrinks
 * level by 10% and advances the wave phase. It schedules another frame 40 ms later while the
 * loudest level still shown is above 0.01, so the view stops redrawing by itself once it goes
 * quiet. Rect mode pushes one sample into history on every frame, so bars scroll left even without
 * new setVolume calls.
 */
package com.sollaza.doctor.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sollaza.doctor.home.R;

/**
 * Shows the loudness set with setVolume (0 to maxVolume, times sensibility) and lets it die away.
 * viewMode "line": waves (voiceLine) around a middle line (middleLine, middleLineHeight), drawn in
 * steps of fineness pixels; "rect": bars (rectWidth, rectSpace, at least rectInitHeight high) that
 * keep the recent loudness, newest on the right.
 */
public class VoiceLineView extends View {

    /**
     * Only the value 1 selects bars; any other viewMode draws waves.
     */
    private static final int MODE_RECT = 1;
    private static final int FRAME_MS = 40;
    private static final int WAVES = 4;

    private final Paint middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint voicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float middleLineHeight;
    private final float rectWidth;
    private final float rectSpace;
    private final float rectInitHeight;
    private final int maxVolume;
    private final int viewMode;
    private final int sensibility;
    private final int fineness;
    /** Loudness from 0 to 1. */
    private float level;
    /**
     * Holds one slot per bar, oldest at index 0. It starts empty and is resized to fit the width
     * inside drawRects.
     */
    private float[] history = new float[0];
    /**
     * The phase grows by 0.3 every frame, which makes the waves move sideways.
     */
    private float phase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        middlePaint.setColor(a.getColor(R.styleable.voiceView_middleLine, 0xFF2E8BE6));
        middleLineHeight = a.getDimension(R.styleable.voiceView_middleLineHeight, density);
        voicePaint.setColor(a.getColor(R.styleable.voiceView_voiceLine, 0xFF2E8BE6));
        rectWidth = a.getDimension(R.styleable.voiceView_rectWidth, 4 * density);
        rectSpace = a.getDimension(R.styleable.voiceView_rectSpace, 2 * density);
        rectInitHeight = a.getDimension(R.styleable.voiceView_rectInitHeight, 2 * density);
        // This is at least 1, so the division in setVolume never divides by zero.
        maxVolume = Math.max(1, a.getInt(R.styleable.voiceView_maxVolume, 100));
        viewMode = a.getInt(R.styleable.voiceView_viewMode, 0);
        sensibility = a.getInt(R.styleable.voiceView_sensibility, 1);
        // This is at least 1, so the x loop in drawWaves always advances.
        fineness = Math.max(1, a.getInt(R.styleable.voiceView_fineness, 1));
        a.recycle();
        middlePaint.setStrokeWidth(middleLineHeight);
        voicePaint.setStyle(viewMode == MODE_RECT ? Paint.Style.FILL : Paint.Style.STROKE);
        voicePaint.setStrokeWidth(density);
    }

    public void setVolume(int volume) {
        // Volume 50 with sensibility 2 and maxVolume 100 gives 1.0 after clamping. If level is
        // already 0.6, a volume of 20 (giving 0.2) leaves it at 0.6.
        level = Math.max(level, Math.min(1f, (float) volume * sensibility / maxVolume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // The loudest level still on show.
        float shown = level;
        if (viewMode == MODE_RECT) {
            shown = drawRects(canvas, middle);
        } else {
            canvas.drawLine(0, middle, getWidth(), middle, middlePaint);
            drawWaves(canvas, middle);
        }
        // The decay happens after drawing. Starting at 1.0, the level falls below 0.01 after 44
        // frames, about 1.8 s at 40 ms per frame.
        level *= 0.9f;
        phase += 0.3f;
        // In wave mode this tests the level from before the decay. In rect mode it tests the
        // largest value still in history, so frames keep coming until loud bars have scrolled out.
        if (shown > 0.01f) {
            postInvalidateDelayed(FRAME_MS);
        }
    }

    private void drawWaves(Canvas canvas, float middle) {
        for (int i = 1; i <= WAVES; i++) {
            // Wave i swings 1/i of the full height, and the full height is the half-height minus
            // the middle line's thickness.
            float amplitude = level * (middle - middleLineHeight) / i;
            path.reset();
            path.moveTo(0, middle);
            for (int x = 0; x <= getWidth(); x += fineness) {
                // The waves fade out towards both ends.
                float t = (float) x / Math.max(1, getWidth());
                // The sin(tπ) envelope is 0 at both ends and 1 in the middle, and wave i makes 2i
                // full periods across the width.
                double y = Math.sin(t * Math.PI) * Math.sin(t * 4 * Math.PI * i + phase);
                path.lineTo(x, (float) (middle + amplitude * y));
            }
            // Alpha for waves 1 to 4 is 255, 127, 85 and 63.
            voicePaint.setAlpha(255 / i);
            canvas.drawPath(path, voicePaint);
        }
    }

    private float drawRects(Canvas canvas, float middle) {
        // A width of 100 with 4 px bars and 2 px gaps gives 102/6 = 17 bars, which take exactly
        // 17*6 - 2 = 100 px.
        int count = (int) ((getWidth() + rectSpace) / (rectWidth + rectSpace));
        if (history.length != count) {
            // A new array drops all old samples, so bars restart flat after a width change.
            history = new float[count];
        }
        if (count == 0) {
            return 0;
        }
        // The history shifts left by one and the current level becomes the rightmost bar.
        System.arraycopy(history, 1, history, 0, count - 1);
        history[count - 1] = level;
        float shown = 0;
        for (int i = 0; i < count; i++) {
            shown = Math.max(shown, history[i]);
            // A sample of 1 fills the view's height, and anything small still shows a bar
            // rectInitHeight tall.
            float half = Math.max(rectInitHeight, history[i] * getHeight()) / 2;
            float left = i * (rectWidth + rectSpace);
            canvas.drawRect(left, middle - half, left + rectWidth, middle + half, voicePaint);
        }
        return shown;
    }
}
