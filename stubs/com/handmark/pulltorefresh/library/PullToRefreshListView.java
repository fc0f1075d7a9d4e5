/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh.library):
 * a ListView inside PullToRefreshBase. As in the library, the inner list carries a header row of its
 * own, so the positions that item clicks report start at 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows emptyView in the list's place while the list is empty; it takes the place of the one set before. */
    public void setEmptyView(View emptyView) {
        ListView list = getRefreshableView();
        if (list.getEmptyView() != null && list.getEmptyView() != emptyView) {
            removeView(list.getEmptyView());
        }
        if (emptyView != null && emptyView.getParent() != this) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            addView(emptyView, indexOfChild(list) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        list.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return isEmpty(list) || (list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return isEmpty(list) || (list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    private static boolean isEmpty(ListView list) {
        return list.getAdapter() == null || list.getAdapter().isEmpty();
    }
}
