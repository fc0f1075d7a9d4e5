/*
 * Sets up a shared search screen. It binds the search layout's views, starts the pull-to-refresh
 * result list with paging off and an empty-state message, attaches the filter fragment, and fills
 * the history panel from saved searches. History is kept in the SharedPreferences file
 * "search_history" under key "history" as one comma-joined string, stored oldest first and listed
 * newest first. The class is abstract and leaves onPullUpToRefresh and onEditorAction, which its
 * interfaces require, to subclasses. Its setListener, onViewClick and onPullDownToRefresh bodies
 * are empty.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.KeyBoardUtil;
import com.sollaza.doctor.home.widget.CustomListView;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener {
    protected PullToRefreshListView mPtrListView;
    protected EditText searchEt;
    protected FilterDialogFragment filterFragment;
    private TextView emptyMessage;
    protected SearchHistoryAdapter searchHistoryListAdapter;
    protected ArrayList<String> searchHistoryArrayList;
    /**
     * Upper bound on the history rows that filterSearchHistoryByKeyword returns; its loop stops as
     * soon as this many matches are collected.
     */
    public static final int MAX_SEARCH_HISTORY_SHOW_NUM = 10;
    protected CustomListView searchHistoryLv;
    protected RelativeLayout searchHistoryRl;
    protected TextView cancelBtn;
    protected ImageView deleteIv;
    protected FrameLayout bottomLayout;
    protected TextView clearAllHistoryTv;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KeyBoardUtil.toggleKeyBoardDelay(this);
        bottomLayout = findView(R.id.search_filter_layout);
        searchEt = findView(R.id.search_input);
        deleteIv = findView(R.id.search_delete_iv);
        cancelBtn = findView(R.id.search_cancel);
        mPtrListView = findView(R.id.refresh_listView);
        searchHistoryLv=findView(R.id.search_history_lv);
        searchHistoryRl=findView(R.id.search_history_result_rl);
        clearAllHistoryTv = findView(R.id.clear_all_history_tv);

        emptyMessage = findView(R.id.search_list_message);
        emptyMessage.setText("对不起，没有找到相关的内容");
        mPtrListView.setEmptyView(emptyMessage);
        // The (false, true) proxy targets only the end loading layout, so these labels apply to
        // pulling up from the bottom to load more, not to pull-down.
        ILoadingLayout loadingLayout = mPtrListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));

        // Paging stays off until a subclass has results to page through.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initFilterFragment();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

        searchHistoryListAdapter=new SearchHistoryAdapter(this);
        searchHistoryLv.setAdapter(searchHistoryListAdapter);
        // Both branches filter by the box text. With an empty box, the empty quoted pattern
        // matches every entry, so the newest ten are listed.
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            searchHistoryArrayList=filterSearchHistoryByKeyword("");
        } else {
            searchHistoryArrayList=filterSearchHistoryByKeyword(searchEt.getText().toString());
        }

        // Puts the cursor after any text already in the box.
        searchEt.setSelection(searchEt.getText().length());
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
        // Null means nothing has been saved yet. When entries exist, filterSearchHistoryByKeyword
        // has already set the clear-all button's visibility.
        if (searchHistoryArrayList == null) {
            clearAllHistoryTv.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    protected void setListener() {

    }

    /**
     * Reuses a fragment the manager already holds under the tag, as happens after the activity is
     * recreated, and only shows it. Otherwise it adds a new one into the filter container; either
     * way the transaction is committed.
     */
    private void initFilterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(false);
            ft.add(R.id.search_filter_layout, filterFragment, "filterFragment");
        } else
            ft.show(filterFragment);
        ft.commit();

    }

    /**
     * 通过输入框的值查询历史记录
     */
    public ArrayList<String> filterSearchHistoryByKeyword(CharSequence keyword) {
        SharedPreferences sp = getSharedPreferences("search_history",
                Context.MODE_PRIVATE);
        String history = sp.getString("history", new String());
        // An empty stored string returns null rather than an empty list, which callers must
        // handle.
        if (!history.equals("")) {
            String[] history_arr = history.split(",");
            String text = keyword.toString();
            // Pattern.quote makes the keyword match literally, so characters such as '.' or '('
            // are not regex syntax. find() accepts the keyword anywhere inside an item.
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            ArrayList<String> searchHistoryList = new ArrayList<>();
            boolean isFilterd = false;
            // Walks backwards because new searches are appended, so the newest come first; for
            // example, history "a,ab,b" with keyword "a" gives ["ab", "a"].
            for (int i = history_arr.length - 1; i >= 0; i--) {
                String history_item = history_arr[i];
                Matcher matcher = pattern.matcher(history_item);
                if (matcher.find()) {
                    searchHistoryList.add(history_arr[i]);
                    // Shows the clear-all button once any item matches. A mismatch hides it only
                    // while no match has been seen, so after the loop it is visible if any item
                    // matched and invisible otherwise.
                    clearAllHistoryTv.setVisibility(View.VISIBLE);
                    isFilterd = true;
                } else {
                    if (!isFilterd)
                        clearAllHistoryTv.setVisibility(View.INVISIBLE);
                }
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM) {
                    break;
                }
            }
            return searchHistoryList;
        }
        return null;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
