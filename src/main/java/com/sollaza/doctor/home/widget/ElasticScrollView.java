package com.sollaza.doctor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with an elastic edge: dragged on past its top or bottom, the content follows the
 * finger at half its pace, and springs back when let go.
 */
public class ElasticScrollView extends ScrollView {

    private float lastY;
    /** How far the content is pulled past an edge: positive at the top, negative at the bottom. */
    private float pull;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getY() - lastY;
                lastY = ev.getY();
                if (pull != 0 || (delta > 0 && !canScrollVertically(-1)) || (delta < 0 && !canScrollVertically(1))) {
                    float next = pull + delta / 2;
                    // Pulled back past the edge, the content scrolls normally again.
                    pull = (pull > 0 && next < 0) || (pull < 0 && next > 0) ? 0 : next;
                    onPull((int) pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    onRelease((int) pull);
                    pull = 0;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The content is pulled the given distance past an edge. */
    protected void onPull(int distance) {
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(distance);
        }
    }

    /** Let go after a pull of the given distance. */
    protected void onRelease(int distance) {
        View content = getChildAt(0);
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }
}
