/*
 * Runs a keyword search over discovery items, showing matching past searches while the user types
 * and a paged result list after a search. Typing filters the stored history through
 * filterSearchHistoryByKeyword, and submitting from the keyboard, tapping a history row or
 * changing a filter calls search, which starts again from the first page and replaces the results.
 * Pulling up at the end of the list calls moreSearchResult for the next page with the same keyword
 * and filter values. hasNext is set by each response, and onFinish reads it to decide whether
 * pull-up loading stays enabled. History is kept as one comma-joined preference string, which
 * SearchHistoryAdapter also rewrites when a row is deleted.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.SearchApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryListAdapter;
import com.sollaza.doctor.home.util.KeyBoardUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.widget.CustomListView;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        TextView.OnEditorActionListener,
        FilterDialogFragment.OnFilterListener {

    /**
     * Intent extra holding the keyword to pre-fill into the search field.
     */
    public static final String KEY_SEARCH = "key_search";
    private EditText searchEt;
    private ImageView deleteIv;

    private PullToRefreshListView resultList;
    private DiscoveryListAdapter discoveryAdapter;

    private CustomListView searchHistoryLv;
    private SearchHistoryAdapter searchHistoryListAdapter;

    private RelativeLayout searchHistoryRl;
    private TextView searchListMessage;
    private TextView cancelBtn;

    /**
     * Filter type and sort values last chosen in the filter fragment; every request sends them,
     * and they keep their field defaults until onFilter runs.
     */
    private int filter;
    private String orderName;
    private String orderBy;
    /**
     * Zero-based index of the last requested result page; search resets it and a pull-up advances
     * it.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set from each page response's isLast flag and read in onFinish to switch pull-up loading on
     * or off.
     */
    private boolean hasNext;
    /**
     * Keyword of the most recent search, so later pages query the same term even if the field has
     * been edited since.
     */
    private String searchText;
    private FilterDialogFragment filterFragment;
    private FrameLayout bottomLayout;
    /**
     * Passed to searchHistoryListAdapter as the same list object, so a row deleted there also
     * disappears here and history-row clicks still index the shown rows; null when no history is
     * stored.
     */
    private ArrayList<String> searchHistoryArrayList;
    /**
     * Upper bound on history entries shown at once; filterSearchHistoryByKeyword stops collecting
     * at this count.
     */
    public static final int MAX_SEARCH_HISTORY_SHOW_NUM = 10;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("搜索");
        setLeftIcon(R.mipmap.icon_back);
        bottomLayout = (FrameLayout) findView(R.id.search_filter_layout);
        searchEt = (EditText) findView(R.id.search_input);
        deleteIv = (ImageView) findView(R.id.search_delete_iv);
        cancelBtn = (TextView) findView(R.id.search_cancel);
        resultList = (PullToRefreshListView) findView(R.id.refresh_listView);
        searchHistoryLv = (CustomListView) findView(R.id.search_history_lv);
        searchHistoryRl = (RelativeLayout) findView(R.id.search_history_result_rl);
        searchListMessage = (TextView) findView(R.id.search_list_message);
        searchListMessage.setText("对不起，没有找到相关的内容");
        // The list shows this message whenever the adapter holds no rows.
        resultList.setEmptyView(searchListMessage);
        // Only the end (pull-up) side is configured, since pulling is used here just to load more
        // pages.
        ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
        // Pulling stays off until a search response reports further pages.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        discoveryAdapter = new DiscoveryListAdapter(this);
        resultList.setAdapter(discoveryAdapter);
        searchHistoryListAdapter = new SearchHistoryAdapter(this);
        searchHistoryLv.setAdapter(searchHistoryListAdapter);
        searchText = intent.getStringExtra(KEY_SEARCH);
        // An empty field lists all stored history, because an empty keyword matches every entry;
        // otherwise the list is narrowed by the passed keyword.
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            searchHistoryArrayList = filterSearchHistoryByKeyword("");
        } else {
            searchHistoryArrayList = filterSearchHistoryByKeyword(searchText);
        }
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
        KeyBoardUtil.toggleKeyBoardDelay(HomeSearchActivity.this);
        // Setting the text fires textWatcher, which filters the history again by the new text and
        // hides the filter bar.
        searchEt.setText(searchText);
        searchEt.setSelection(searchEt.getText().length());
        // setListener dereferences filterFragment, so the fragment has to exist by the time
        // listeners are registered.
        initFilterFragment(false);
    }

    @Override
    protected void setListener() {
        searchEt.setOnEditorActionListener(this);
        deleteIv.setOnClickListener(this);
        filterFragment.setOnFilterListener(this);
        searchEt.addTextChangedListener(textWatcher);
        cancelBtn.setOnClickListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is shifted down by one because the pull-to-refresh list counts its own
                // header row ahead of the adapter's items.
                Object data = discoveryAdapter.getItem(position - 1);
                // Only ListVO items open a detail screen; the same URL is passed under two keys.
                if (data instanceof ListVO) {
                    Intent intent = new Intent(HomeSearchActivity.this, DiscoveryDetailActivity.class);
                    intent.putExtra("discover_detail_url", ((ListVO) data).getUrl());
                    intent.putExtra("discover_detail_dataId", ((ListVO) data).getDataId());
                    intent.putExtra("discover_detail_type", ((ListVO) data).getType());
                    intent.putExtra("image", ((ListVO) data).getThumbnailUrl());
                    intent.putExtra("title", ((ListVO) data).getTitle());
                    intent.putExtra("content", ((ListVO) data).getAbstracts());
                    intent.putExtra("url", ((ListVO) data).getUrl());
                    startActivity(intent);
                }
            }
        });

        resultList.setOnRefreshListener(this);

        searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                search(searchHistoryArrayList.get(position));
                searchEt.setText(searchHistoryArrayList.get(position));
                // The setText above fires textWatcher, which shows the history panel again; hiding
                // it here keeps the results visible.
                searchHistoryRl.setVisibility(View.GONE);

            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete_iv:
                // Clearing the text fires textWatcher, which shows the full history and hides the
                // delete icon.
                searchEt.setText(null);
                break;
            case R.id.search_cancel:
                hideSoftInput();
                finish();
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and moreSearchResult steps it back on failure
        // so the next pull asks for the same page again.
        page++;
        moreSearchResult();
    }

    /**
     * Reuses a fragment already registered under the tag, as after the activity is recreated,
     * instead of adding a second one; isDept is only used when a new fragment is built.
     */
    private void initFilterFragment(boolean isDept) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(isDept);
            ft.add(R.id.search_filter_layout, filterFragment, "filterFragment");
        } else {
            ft.show(filterFragment);
        }
        ft.commit();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the filter bar until a new search succeeds and refreshes the
            // suggestions for the new text.
            bottomLayout.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchHistoryArrayList = filterSearchHistoryByKeyword(s);
            searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon shows only while the field has text.
            if (s.length() == 0) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other editor actions return false so default
        // handling still applies, though the keyboard is hidden for each of them.
        boolean b = false;
        hideSoftInput();
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                b = true;
                String keyword = searchEt.getText().toString();
                search(keyword);
                // Reads the field again, so it saves the text just searched; empty text is not
                // stored.
                saveSearchHistory();
                break;
        }
        return b;
    }

    private void search(String keyword) {
        // Each new search starts again from the first page.
        page = 0;
        searchText = keyword;
        searchHistoryRl.setVisibility(View.GONE);
        SearchApi.search(this, filter, orderBy, orderName, page, pageSize, keyword, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {//如果此时progress没有显示
                    progress.show();//progress显示
                }
            }

            @Override
            public void onSuccess(String responseString) {
                bottomLayout.setVisibility(View.VISIBLE);
                // A new search replaces the old results; a failed one clears them.
                discoveryAdapter.clearListData();
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                // onFinish reads this to choose the list mode.
                hasNext = !data.isLast();
                // The content is written back to JSON and parsed as ListVO, because the page
                // object was parsed with the raw class and carries no element type.
                List<ListVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), ListVO.class);
                if (list == null) {
                    resultList.setEmptyView(searchListMessage);
                } else {
                    discoveryAdapter.setListData(list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed search leaves no stale rows, and hasNext false makes onFinish disable
                // pull-up.
                discoveryAdapter.clearListData();
                hasNext = false;
                T.showMsgL(HomeSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {//如果此时progress正显示
                    progress.dismiss();//progress隐藏
                }
                if (hasNext) {//hasNext为true时，表示还有更多的内容可以加载
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//加载更多有效
                } else {//hasNext为false表示没有更多的内容，即没有内容可加载
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);//加载更多不可用
                }
            }
        });
    }

    /**
     * Relies on search having set searchText and on onPullUpToRefresh having advanced page.
     */
    private void moreSearchResult() {
        // Uses the keyword that produced page 0, not the text currently in the field.
        SearchApi.search(this, filter, orderBy, orderName, page, pageSize, searchText, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                List<ListVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), ListVO.class);
                if (list == null) {
                    resultList.setEmptyView(searchListMessage);
                } else {
                    discoveryAdapter.addListData(list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Undoes the increment from onPullUpToRefresh so the failed page is requested
                // again next time.
                page--;
                T.showMsgL(HomeSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Ends the pull-up loading indicator that started this request.
                resultList.onRefreshComplete();
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (hasNext) {
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//加载更多有效
                } else {
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);//刷新和加载更多均不可用
                }
            }
        });
    }

    /**
     * Appends the field text to the comma-joined history unless it is already stored as a whole
     * entry.
     */
    public void saveSearchHistory() {
        String text = searchEt.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            SharedPreferences mysp = this.getSharedPreferences("search_history", 0);
            String old_text = mysp.getString("history", new String());
            // The builder is prepared either way but written only when the text is new.
            StringBuilder builder = new StringBuilder(old_text);
            if (TextUtils.isEmpty(old_text)) {
                builder.append(text);
            } else {
                builder.append("," + text);
            }
            // Wrapping in commas makes the check match whole entries: with history "flu,cold",
            // "co" is checked as ",co," against ",flu,cold," and is saved, while "cold" is found
            // and skipped.
            old_text = "," + old_text + ",";
            if (!old_text.contains("," + text + ",")) {
                SharedPreferences.Editor myeditor = mysp.edit();
                myeditor.putString("history", builder.toString());
                myeditor.commit();
            }
        }
    }

    /**
     * Returns up to ten stored entries containing the keyword, newest first, or null when nothing
     * is stored; for history "a,ab,b" and keyword "a" the result is ["ab", "a"].
     */
    private ArrayList<String> filterSearchHistoryByKeyword(CharSequence keyword) {
        SharedPreferences sp = this.getSharedPreferences("search_history", 0);
        String history = sp.getString("history", new String());
        if (!history.equals("")) {
            String[] history_arr = history.split(",");
            String text = keyword.toString();
            // the keyword is matched as plain text, not as a regular expression
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            Matcher matcher;
            ArrayList<String> searchHistoryList = new ArrayList<>();
            // Entries are appended at the end when saved, so walking backwards lists the latest
            // first.
            for (int i = history_arr.length - 1; i >= 0; i--) {
                matcher = pattern.matcher(history_arr[i]);
                if (matcher.find()) {
                    searchHistoryList.add(history_arr[i]);
                }
                // Checked after each entry so collection stops as soon as the limit is reached.
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM) {
                    break;
                }
            }
            return searchHistoryList;
        }
        return null;
    }

    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        search(searchEt.getText().toString());
    }
}
