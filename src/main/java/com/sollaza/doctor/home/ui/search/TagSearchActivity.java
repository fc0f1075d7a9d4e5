/*
 * Shows keyword search results for a category chosen by the caller, together with a filter panel
 * and a locally stored search history. A search starts from the keyboard's search action, a
 * history row tap or a filter change; each goes through search(), which resets to page 0 and
 * replaces the list, while pulling up at the end calls moreSearchResult() to append the next page.
 * The hasNext flag set by each response decides whether pull-up loading stays enabled. History is
 * one comma-separated string in the "search_history" preferences, written by saveSearchHistory()
 * and read back newest-first by filterSearchHistoryByKeyword(), which also backs the suggestions
 * shown while typing.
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
import com.sollaza.doctor.home.http.api.HomeApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryListAdapter;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.widget.CustomListView;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener, FilterDialogFragment.OnFilterListener {

    /**
     * Upper bound on history rows returned by filterSearchHistoryByKeyword, counted after keyword
     * matching.
     */
    public static final int MAX_SEARCH_HISTORY_SHOW_NUM = 10;
    /**
     * Intent extra keys read in initData; an absent type yields -1, which skips the first search
     * and the filter panel.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type";
    public static final String KEY_SEARCH = "key_search";

    private FrameLayout bottomLayout;
    private EditText searchEt;
    private ImageView deleteIv;
    private TextView cancelBtn;
    private PullToRefreshListView resultList;
    private TextView searchListMessage;

    private RelativeLayout searchHistoryRl;
    private CustomListView searchHistoryLv;

    private DiscoveryListAdapter discoveryAdapter;
    private SearchHistoryAdapter searchHistoryListAdapter;
    private ArrayList<String> searchHistoryArrayList;

    /**
     * Zero-based page index sent with every query; search() resets it and a pull-up advances it.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set from each response's last-page flag and read in onFinish to turn pull-up loading on or
     * off.
     */
    private boolean hasNext;
    private int searchType;
    private int filter;
    private String orderBy;
    private String orderName;
    private String searchText;
    /**
     * Keyword of the most recent search(), reused by moreSearchResult so later pages stay on that
     * query even if the box text has changed.
     */
    private String searchKeyword;

    private FilterDialogFragment filterFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLeftIcon(R.mipmap.icon_back);

        bottomLayout = findView(R.id.search_filter_layout);

        searchEt = findView(R.id.search_input);
        deleteIv = findView(R.id.search_delete_iv);
        cancelBtn = findView(R.id.search_cancel);


        resultList = findView(R.id.refresh_listView);

        searchHistoryLv = findView(R.id.search_history_lv);
        searchHistoryRl = findView(R.id.search_history_result_rl);
        searchListMessage = findView(R.id.search_list_message);
        searchListMessage.setText("对不起，没有找到相关的内容");
        resultList.setEmptyView(searchListMessage);

        // The proxy for (false, true) targets only the end-side loading layout, so these labels
        // apply to pull-up loading; pull-down stays unused.
        ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
        // Loading stays disabled until a response reports more pages.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        discoveryAdapter = new DiscoveryListAdapter(this);
        resultList.setAdapter(discoveryAdapter);
        searchHistoryListAdapter = new SearchHistoryAdapter(this);
        searchHistoryLv.setAdapter(searchHistoryListAdapter);
        // -1 is the sentinel for "no search type passed".
        searchType = intent.getIntExtra(KEY_SEARCH_TYPE, -1);
        searchText = intent.getStringExtra(KEY_SEARCH);
        setTitleText(searchText);

        if (TextUtils.isEmpty(searchEt.getText().toString())) {

            // An empty keyword matches every stored entry, so the whole history (up to 10 rows) is
            // listed.
            searchHistoryArrayList = filterSearchHistoryByKeyword("");

        } else {
            searchHistoryArrayList = filterSearchHistoryByKeyword(searchText);
        }
        //顶部search的光标处于文字最后
        searchEt.setSelection(searchEt.getText().length());
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);

        // With a type supplied, the incoming text becomes only the hint, and the first search runs
        // with an empty keyword.
        if (searchType != -1) {
            searchEt.setHint(searchText);
            search("");
            // The filter panel is created only on this path.
            initFilterFragment(true);
        }
    }

    @Override
    protected void setListener() {
        searchEt.setOnEditorActionListener(this);
        deleteIv.setOnClickListener(this);
        filterFragment.setOnFilterListener(this);
        // 对输入框监听
        searchEt.addTextChangedListener(textWatcher);

        cancelBtn.setOnClickListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions are one ahead of adapter indices, so position 1 maps to adapter
                // item 0.
                Object data = discoveryAdapter.getItem(position - 1);
                if (data instanceof ListVO) {
                    Intent intent = new Intent(TagSearchActivity.this, DiscoveryDetailActivity.class);
                    intent.putExtra("discover_detail_url", ((ListVO) data).getUrl());
                    //跳转详情页的id
                    intent.putExtra("discover_detail_dataId", ((ListVO) data).getDataId());
                    //跳转详情页的类型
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

                // search() runs before setText because setText fires the text watcher, which shows
                // the history panel again; the GONE call after it hides the panel once more.
                hideSoftInput();
                search(searchHistoryArrayList.get(position));
                searchEt.setText(searchHistoryArrayList.get(position));
                searchHistoryRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete_iv:
                // Clearing the box fires the text watcher, which hides the delete icon and lists
                // the full history.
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
        //下拉刷新，不做处理
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; moreSearchResult's failure path decrements it again so a
        // retry asks for the same page.
        page++;
        //上拉加载更多
        moreSearchResult();
    }

    /***
     * 初始化筛选的Filter
     */
    private void initFilterFragment(boolean isDept) {
        // Reuses a fragment already registered under "filterFragment" and only shows it; otherwise
        // a new one is added into the bottom filter container. The isDept flag reaches only a
        // newly created fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            //科室筛选传入true；

            filterFragment = new FilterDialogFragment(isDept);
            ft.add(R.id.search_filter_layout, filterFragment, "filterFragment");
        } else {
            ft.show(filterFragment);
        }
        ft.commit();
    }


    // 输入文字的监听
    TextWatcher textWatcher = new TextWatcher() {

        // Each edit hides the filter panel and refilters the history against the whole current
        // text, so typing switches the screen from results back to suggestions.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            bottomLayout.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.VISIBLE);
            // 根据edittext中的内容，将搜索历史记录筛选出来，再进行显示
            searchHistoryArrayList = filterSearchHistoryByKeyword(s);
            searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon is visible only while the box holds text.
            if (s.length() == 0) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 点击搜索按钮触发搜索
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden for any editor action, but only the search action runs a query;
        // returning true marks it as handled.
        hideSoftInput();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString();
            //搜索
            search(keyword);
            //保存搜索历史
            saveSearchHistory();

            return true;
        }
        return false;
    }

    // 搜索请求

    private void search(String keyword) {
        // Every new search restarts paging, so a later pull-up asks for page 1.
        page = 0;
        searchKeyword = keyword;
        searchHistoryRl.setVisibility(View.GONE);
        // The request carries the current filter, order fields and page size, so a filter change
        // that calls search() applies to this first page.
        HomeApi.getHomeQuery(TagSearchActivity.this, searchType, filter, orderBy, orderName, page, pageSize, keyword, new ResponseHandler() {


            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                //搜索请求完毕，显示筛选框
                bottomLayout.setVisibility(View.VISIBLE);
                // Old results are cleared only once a response arrives, so they stay visible while
                // the request runs.
                discoveryAdapter.clearListData();
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                // The page content is serialized back to JSON and parsed again so each element
                // becomes a ListVO.
                List<ListVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), ListVO.class);

                if (list == null) {
                    resultList.setEmptyView(searchListMessage);
                } else {
                    discoveryAdapter.setListData(list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the list is emptied and pull-up loading is turned off by onFinish.
                discoveryAdapter.clearListData();
                hasNext = false;
                T.showMsgL(TagSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // PULL_FROM_END enables pull-up loading only while the server reports more pages.
                if (hasNext) {
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    /**
     * 上拉加载更多 

     */
    private void moreSearchResult() {
        // The keyword is the one passed to the last search, not the current text of the box.
        HomeApi.getHomeQuery(TagSearchActivity.this, searchType, filter, orderBy, orderName, page, pageSize, searchKeyword, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // Unlike search(), this appends to the adapter and leaves the filter panel
                // untouched.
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
                // Rolls back the increment from onPullUpToRefresh, so the page index again names
                // the last page loaded.
                page--;
                T.showMsgL(TagSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Ends the pull-up indicator whatever the outcome, before the mode is recomputed.
                resultList.onRefreshComplete();
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (hasNext) {
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    public void saveSearchHistory() {
        String text = searchEt.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Entries are appended in search order as one comma-joined string; the newest is last.
            SharedPreferences mysp = getSharedPreferences("search_history", 0);
            String old_text = mysp.getString("history", new String());
            StringBuilder builder = new StringBuilder(old_text);
            if (TextUtils.isEmpty(old_text)) {
                builder.append(text);
            } else {
                builder.append("," + text);
            }
            // Wrapping the old value in commas lets the containment check match whole entries
            // only. Example: with history "a,b", "b" finds ",b," in ",a,b," and nothing is
            // written, while "c" stores "a,b,c". A repeated keyword keeps its old place in the
            // list.
            old_text = "," + old_text + ",";
            // 将旧搜索历史记录和本次搜索数据一起保存
            if (!old_text.contains("," + text + ",")) {
                SharedPreferences.Editor myeditor = mysp.edit();
                myeditor.putString("history", builder.toString());
                myeditor.commit();
            }
        }
    }


    /**
     * 根据字符串筛选出符合的历史记录
     *
     * @param s 字符串
     * @return ArrayList<String> 返回搜索历史记录
     */
    private ArrayList<String> filterSearchHistoryByKeyword(CharSequence s) {
        Pattern pattern;
        Matcher matcher = null;
        ArrayList<String> searchHistoryList;

        SharedPreferences sp = getSharedPreferences("search_history", 0);
        // Returns null rather than an empty list when nothing is stored yet.
        String history = sp.getString("history", new String());
        if (!history.equals("")) {
            String[] history_arr = history.split(",");
            String text = s.toString();
            // Pattern.quote makes the keyword match as literal text, so find() is a plain
            // substring test.
            pattern = Pattern.compile(Pattern.quote(text));
            searchHistoryList = new ArrayList<String>();

            // Walking from the end lists the newest entries first. Example: history "x,ab,b" with
            // keyword "b" gives ["b", "ab"].
            for (int i = history_arr.length - 1; i >= 0; i--) {
                matcher = pattern.matcher(history_arr[i]);
                if (matcher.find()) {
                    searchHistoryList.add(history_arr[i]);
                }
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM)
                    break;
            }
            return searchHistoryList;
        } else {
            return null;
        }

    }

    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        this.filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        search(searchEt.getText().toString());

    }
}
