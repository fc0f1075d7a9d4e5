/*
 * The constructor reads the attributes, adds rippleNums plain circle views centred in the layout,
 * and gives each one three infinitely repeating ObjectAnimators (scaleX, scaleY, alpha). All of
 * them go into one AnimatorSet played together, and staggered start delays spread the circles over
 * one cycle. startRippleAnimation and stopRippleAnimation switch the circles' visibility together
 * with the set, and the animationRunning flag makes repeated calls do nothing.
 */
package com.sollaza.doctor.home.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollaza.doctor.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout whose children sit on rippleNums circles (radius, color; a ring when strokeWidth is set)
 * that, while the animation runs, grow from its centre to scale times their size and fade out,
 * one after the other, every duration milliseconds.
 */
public class RippleLayout extends RelativeLayout {

    private final AnimatorSet animatorSet = new AnimatorSet();
    private final List<View> rippleViews = new ArrayList<View>();
    /**
     * This flag stops start from restarting a running set and stop from ending an idle one.
     */
    private boolean animationRunning;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleLayout);
        int color = a.getColor(R.styleable.RippleLayout_color, 0xFF2E8BE6);
        float strokeWidth = a.getDimension(R.styleable.RippleLayout_strokeWidth, 0);
        // The default radius is 32 dp, converted to pixels.
        final float radius = a.getDimension(R.styleable.RippleLayout_radius, 32 * density);
        int duration = a.getInt(R.styleable.RippleLayout_duration, 3000);
        // This is at least 1, so the delay division in the loop never divides by zero.
        int rippleNums = Math.max(1, a.getInt(R.styleable.RippleLayout_rippleNums, 4));
        float scale = a.getFloat(R.styleable.RippleLayout_scale, 4f);
        a.recycle();

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // One Paint is shared by every circle, so colour and stroke are the same for all.
        paint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // The view's side leaves room for the stroke: radius 64 px with a 4 px stroke gives a 136
        // px square.
        int size = (int) (2 * (radius + strokeWidth));
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleNums; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The circle is always drawn at its original radius. Growth comes only from
                    // the view's scaleX and scaleY, which scale around the view's pivot.
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
                }
            };
            // Circles stay hidden until startRippleAnimation makes them visible.
            ripple.setVisibility(INVISIBLE);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT);
            // Added before the layout's own children, so the circles stay behind them.
            addView(ripple, params);
            rippleViews.add(ripple);
            // With duration 3000 and 4 circles, the delays are 0, 750, 1500 and 2250 ms. The long
            // cast keeps i * duration from overflowing int.
            long delay = (long) i * duration / rippleNums;
            animators.add(animator(ripple, "scaleX", 1f, scale, delay, duration));
            animators.add(animator(ripple, "scaleY", 1f, scale, delay, duration));
            animators.add(animator(ripple, "alpha", 1f, 0f, delay, duration));
        }
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator animator(View target, String property, float from, float to, long delay, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        // A start delay applies only before the first run and not between repeats, so the stagger
        // set here holds for the whole animation.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            setRipplesVisibility(VISIBLE);
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (animationRunning) {
            // end() jumps every animator to its end values, and then the circles are hidden.
            animatorSet.end();
            setRipplesVisibility(INVISIBLE);
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private void setRipplesVisibility(int visibility) {
        for (View ripple : rippleViews) {
            ripple.setVisibility(visibility);
        }
    }
}
