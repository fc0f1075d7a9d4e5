/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
 * a vertical layout of a header, the refreshable view and a footer. Dragging down at the top (or up
 * at the bottom), as Mode allows, opens the header (footer); let go past a threshold, it stays open
 * showing its refreshing label and the listeners are called until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which scrolls the whole layout, animates the header or footer open and
 * closed, and shows an image beside its label, this stub only resizes a one-line text header or
 * footer and sets each height at once.
 */
public abstract class PullToRefreshBase<T extends android.view.View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        /**
         * The library's mode for refreshing only from code (MANUAL_REFRESH_ONLY) is absent here.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends android.view.View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends android.view.View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull moves the header a half of the finger's way. */
    private static final float FRICTION = 2f;
    /**
     * The release point is a fixed 60 dp here, while the library compares the pull with the
     * header's or footer's own size.
     */
    private static final int THRESHOLD_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mInitialY;
    private float mInitialX;
    /** The layout being pulled, or shown refreshing; null when idle. */
    private LoadingLayout mPulled;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // the ends a layout lets be pulled (ptrMode), as the library reads it
        int modeAttr = getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
        if (attrs != null && modeAttr != 0) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {modeAttr});
            mMode = Mode.values()[a.getInt(0, mMode.ordinal())];
            a.recycle();
        }
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Closes the open header or footer after a refresh. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        if (mPulled != null) {
            mPulled.setPull(0, false);
            mPulled = null;
        }
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeader.labels[0] = label;
                if (includeEnd) mFooter.labels[0] = label;
                refreshLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeader.labels[1] = label;
                if (includeEnd) mFooter.labels[1] = label;
                refreshLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeader.labels[2] = label;
                if (includeEnd) mFooter.labels[2] = label;
                refreshLabels();
            }
        };
    }

    private void refreshLabels() {
        mHeader.showLabel();
        mFooter.showLabel();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            if (!mRefreshing) {
                mPulled = null;
            }
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. while the list is hidden for its
                // empty view.
                onInterceptTouchEvent(ev);
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPulled == null && !startPull(ev)) {
                    return false;
                }
                pull(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulled == null || mRefreshing) {
                    return false;
                }
                pull(ev);
                if (mPulled.getLayoutParams().height >= mThreshold) {
                    refresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    /** Starts a pull once the finger has moved far enough up or down at a pullable end. */
    private boolean startPull(MotionEvent ev) {
        if (mRefreshing || mPulled != null) {
            return mPulled != null && !mRefreshing;
        }
        float dy = ev.getY() - mInitialY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mInitialX)) {
            return false;
        }
        if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
            mPulled = mHeader;
        } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
            mPulled = mFooter;
        }
        return mPulled != null;
    }

    private void pull(MotionEvent ev) {
        float dy = (ev.getY() - mInitialY) * (mPulled == mHeader ? 1 : -1);
        int height = Math.max(0, Math.round(dy / FRICTION));
        mPulled.setPull(height, height >= mThreshold);
    }

    private void refresh() {
        mRefreshing = true;
        mPulled.setRefreshing(mThreshold);
        boolean start = mPulled == mHeader;
        // When both listeners are set, both are called here; in the library, setting either
        // listener clears the other, so at most one is called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (start) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Header or footer: one line of text whose height follows the pull. */
    private static class LoadingLayout extends TextView {
        /** pull, release and refreshing labels */
        final CharSequence[] labels;
        private int state;

        LoadingLayout(Context context, CharSequence... labels) {
            super(context);
            this.labels = labels;
            setGravity(Gravity.CENTER);
            showLabel();
        }

        void setPull(int height, boolean released) {
            state = released ? 1 : 0;
            open(height);
        }

        void setRefreshing(int height) {
            state = 2;
            open(height);
        }

        private void open(int height) {
            getLayoutParams().height = height;
            requestLayout();
            showLabel();
        }

        void showLabel() {
            setText(labels[state]);
        }
    }
}
