package com.sollaza.doctor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

/**
 * ElasticScrollView whose top pull opens a header (view_scrollview_head) with a tip. Let go once
 * the header is fully out, it stays open as "refreshing" and the OnRefreshListener is called;
 * onRefreshComplete closes it. The content is added with addChild, below the header.
 */
public class ElasticScrollHeaderView extends ElasticScrollView {

    private final LinearLayout container;
    private final View header;
    private final TextView tipsTv;
    private final int headerHeight;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;

    public ElasticScrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.view_scrollview_head, container, false);
        tipsTv = (TextView) header.findViewById(R.id.head_tipsTextView);
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        container.addView(header);
        addView(container);
        onRefreshComplete();
    }

    public void addChild(View child) {
        container.addView(child);
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Closes the header. */
    public void onRefreshComplete() {
        refreshing = false;
        showHeader(0);
    }

    @Override
    protected void onPull(int distance) {
        if (distance < 0) {
            super.onPull(distance);
        } else if (!refreshing) {
            showHeader(distance);
        }
    }

    @Override
    protected void onRelease(int distance) {
        if (distance < 0) {
            super.onRelease(distance);
        } else if (!refreshing && distance >= headerHeight) {
            refreshing = true;
            tipsTv.setText(R.string.refreshing);
            header.setPadding(0, 0, 0, 0);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            showHeader(0);
        }
    }

    /** Shows the given height of the header, with the tip for a pull that far. */
    private void showHeader(int height) {
        tipsTv.setText(height >= headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
        // The header slides in from above: a negative top padding hides its upper part.
        header.setPadding(0, height - headerHeight, 0, 0);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
