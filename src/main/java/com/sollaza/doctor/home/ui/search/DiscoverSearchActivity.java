/*
 * Runs a keyword search over discovery content and shows the results in a pull-to-load list, with
 * a filter panel and a list of past keywords. Typing in the box filters the stored keyword history
 * and shows it in place of the results. Submitting a keyword, picking a history entry, or changing
 * the filter starts `search`, which resets paging and replaces the list. Pulling up calls
 * `moreSearchResult`, which appends the next page. Both requests share the query fields, `page`
 * and `hasNext`, and each request's finish callback decides whether pull-up paging stays enabled.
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
import com.sollaza.doctor.home.http.api.DiscoverApi;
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

/**
 * The activity is the listener for three sources: pull-to-refresh gestures on the result list, the
 * keyboard's editor action, and filter changes from the embedded filter fragment.
 */
public class DiscoverSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener, FilterDialogFragment.OnFilterListener {
    private ImageView deleteIv;
    private EditText searchEt;
    private RelativeLayout searchHistoryRl;
    private PullToRefreshListView resultList;
    private CustomListView searchHistoryLv;
    private TextView cancelBtn;
    private TextView searchListMessage;

    /**
     * Holds the history entries currently shown, in display order, so a tap position can be mapped
     * back to its keyword; it is null when nothing has been stored yet.
     */
    private ArrayList<String> searchHistoryArrayList;
    private SearchHistoryAdapter searchHistoryListAdapter;
    private FilterDialogFragment filterFragment;
    private DiscoveryListAdapter discoveryAdapter;

    /**
     * Container of the filter fragment; it is hidden while history is shown and made visible again
     * when a first-page search succeeds.
     */
    private FrameLayout bottomLayout;

    /**
     * Zero-based page index sent with each request: `search` sets it to 0, each pull-up adds one,
     * and a failed pull-up takes it back.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Filter type and ordering come from the filter panel through `onFilter`, while the type,
     * department, section and disease values come from the launching intent; every request sends
     * all of them.
     */
    private int filter;
    private int type;
    private int deptsValue;
    private int sectsValue;
    private int diseaseId;
    private String orderBy;
    private String orderName;
    /**
     * Whether the server reported more pages after the last one loaded; the request's finish
     * callback reads it to switch pull-up paging on or off.
     */
    private boolean hasNext;
    /**
     * Keyword of the last started search; paging reuses it, so edits made to the box after a
     * search do not change the pages that are appended.
     */
    private String searchKeyword;

    /**
     * Upper bound on how many history entries `filterSearchHistoryByKeyword` returns.
     */
    public final static int MAX_SEARCH_HISTORY_SHOW_NUM = 10;


    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        super.initView(savedInstanceState);
        setTitleText("搜索");
        setLeftIcon(R.mipmap.icon_back);

        // Brings up the soft keyboard after a delay so the user can type at once.
        KeyBoardUtil.toggleKeyBoardDelay(this);
        bottomLayout = (FrameLayout) findView(R.id.search_filter_layout);

        searchEt = (EditText) findView(R.id.search_input);
        deleteIv = (ImageView) findView(R.id.search_delete_iv);
        cancelBtn = (TextView) findView(R.id.search_cancel);
        resultList = (PullToRefreshListView) findView(R.id.refresh_listView);
        searchHistoryLv = (CustomListView) findView(R.id.search_history_lv);
        searchHistoryRl = (RelativeLayout) findView(R.id.search_history_result_rl);
        searchListMessage = (TextView) findView(R.id.search_list_message);
        searchListMessage.setText("对不起，没有找到相关的内容");
        // The message stands in for the list whenever the adapter has no rows.
        resultList.setEmptyView(searchListMessage);

        // Only the end-of-list loading layout gets the load-more labels, because paging only ever
        // pulls from the end.
        ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
        // Paging stays off until a search reports a further page.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);

        initFilterFragment();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Missing extras default to 0, and these values are sent unchanged with every query.
        type = intent.getIntExtra("key_discover_type", 0);
        deptsValue = intent.getIntExtra("key_discover_dept", 0);
        sectsValue = intent.getIntExtra("key_discover_section", 0);
        diseaseId = intent.getIntExtra("key_discover_disease", 0);

        discoveryAdapter = new DiscoveryListAdapter(this);
        resultList.setAdapter(discoveryAdapter);

        searchHistoryListAdapter = new SearchHistoryAdapter(this);
        searchHistoryLv.setAdapter(searchHistoryListAdapter);

        // An empty keyword matches every stored entry, so the screen opens with up to ten of the
        // most recent searches.
        searchHistoryArrayList = filterSearchHistoryByKeyword("");
        // Puts the cursor after any existing text in the box.
        searchEt.setSelection(searchEt.getText().length());
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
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
                // The pull-to-refresh list counts its own header row in `position`, so one is
                // subtracted to get the adapter index. Rows that are not `ListVO` items are
                // ignored.
                Object data = discoveryAdapter.getItem(position - 1);
                if (data instanceof ListVO) {
                    Intent intent = new Intent(DiscoverSearchActivity.this, DiscoveryDetailActivity.class);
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
                // `setText` fires the text watcher, which shows the history panel again. Hiding
                // the panel on the next step must therefore come after it, or the history would
                // cover the new results.
                hideSoftInput();
                search(searchHistoryArrayList.get(position));
                searchEt.setText(searchHistoryArrayList.get(position));
                searchHistoryRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the activity is recreated, the fragment manager already holds the tagged fragment, so
     * that instance is shown again rather than a second one being added to the same container.
     */
    private void initFilterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(false);
            ft.add(R.id.search_filter_layout, filterFragment, "filterFragment");
        } else {
            ft.show(filterFragment);
        }
        ft.commit();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete_iv:
                // Clearing the text goes through the text watcher, which hides this button and
                // shows the full history.
                searchEt.setText(null);
                break;
            case R.id.search_cancel:
                hideSoftInput();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        hideSoftInput();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                T.showMsgL(this, "请输入搜索关键字");
            } else {
                search(keyword);
                // History is saved only after a typed search; picking a history entry or changing
                // the filter does not save anything.
                saveSearchHistory();
            }
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh first-page query and replaces the list contents. The callbacks run in the
     * order onStart, then onSuccess or onFailure, then onFinish. The list is cleared only when a
     * response arrives, so old rows stay on screen until then.
     */
    private void search(String keyword) {
        page = 0;
        searchKeyword = keyword;
        searchHistoryRl.setVisibility(View.GONE);
        DiscoverApi.queryDiscover(this, type, deptsValue, diseaseId,
                sectsValue, filter, orderBy, orderName, page, pageSize, keyword,
                new ResponseHandler() {
                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        // The filter bar was hidden by the text watcher while the user typed; a
                        // successful search shows it again.
                        bottomLayout.setVisibility(View.VISIBLE);
                        discoveryAdapter.clearListData();
                        PageResponseVO<ListVO> data = JSON.parseObject(
                                responseString, PageResponseVO.class);
                        // This is read in onFinish to decide whether pull-up paging is enabled.
                        hasNext = !data.isLast();
                        List<ListVO> list = JSON.parseArray(
                                JSON.toJSONString(data.getContent()),
                                ListVO.class);
                        // A null list leaves the adapter empty after the clear above, so the
                        // empty-view message is shown.
                        if (list == null) {
                            resultList.setEmptyView(searchListMessage);
                        } else {
                            discoveryAdapter.setListData(list);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the old results are dropped and paging is turned off, because
                        // `onFinish` reads `hasNext`.
                        discoveryAdapter.clearListData();
                        hasNext = false;
                        T.showMsgL(DiscoverSearchActivity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (hasNext) {
                            resultList
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            resultList
                                    .setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    /**
     * Fetches the page that `onPullUpToRefresh` has already advanced `page` to, and appends its
     * rows to the current list instead of replacing it.
     */
    private void moreSearchResult() {
        DiscoverApi.queryDiscover(this, type, deptsValue, diseaseId,
                sectsValue, filter, orderBy, orderName, page, pageSize,
                searchKeyword, new ResponseHandler() {
                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        PageResponseVO<ListVO> data = JSON.parseObject(
                                responseString, PageResponseVO.class);
                        hasNext = !data.isLast();
                        List<ListVO> list = JSON.parseArray(
                                JSON.toJSONString(data.getContent()),
                                ListVO.class);
                        if (list == null) {
                            resultList.setEmptyView(searchListMessage);
                        } else {
                            discoveryAdapter.addListData(list);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Takes back the increment made by the pull gesture, so the next pull asks
                        // for the same page again. `hasNext` keeps its previous value, so paging
                        // stays enabled.
                        page--;
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull animation before `setMode` can disable paging.
                        resultList.onRefreshComplete();
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (hasNext) {
                            resultList
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            resultList
                                    .setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }

                });
    }

    /**
     * Adds the text in the search box to a comma-separated string stored in the "history"
     * preference, unless it is already there. Example: with "a,b" stored, saving "b" leaves the
     * value as it is, because ",a,b," contains ",b,". Saving "c" stores "a,b,c".
     */
    public void saveSearchHistory() {
        String text = searchEt.getText().toString();
        SharedPreferences mysp = getSharedPreferences("search_history", MODE_PRIVATE); // 存放数据

        String old_text = mysp.getString("history", new String());
        // The new value is built before the duplicate check, but it is written only when the check
        // passes.
        StringBuilder builder = new StringBuilder(old_text);
        if (TextUtils.isEmpty(old_text)) {
            builder.append(text);
        } else {
            builder.append("," + text);
        }
        // Wrapping the stored string in commas lets the first and last entries match the same
        // ",text," pattern as the middle ones, so "ab" is not taken as a copy of "a".
        old_text = "," + old_text + ",";
        if (!old_text.contains("," + text + ",")) {
            SharedPreferences.Editor myeditor = mysp.edit();
            myeditor.putString("history", builder.toString());
            myeditor.commit();// 完成提交
        }
    }

    /**
     * Returns up to `MAX_SEARCH_HISTORY_SHOW_NUM` stored keywords that contain `keyword`, newest
     * first, or null when nothing has been stored. Example: with "tea,cough,cold" stored and "co"
     * typed, the result is ["cold", "cough"].
     */
    private ArrayList<String> filterSearchHistoryByKeyword(CharSequence keyword) {
        SharedPreferences sp = getSharedPreferences("search_history",
                MODE_PRIVATE); // 取得指定文件
        String history = sp.getString("history", new String());
        if (!history.equals("")) {
            // The string is split on commas, so a keyword that contained a comma comes back as
            // several entries.
            String[] history_arr = history.split(",");
            String text = keyword.toString();
            // Match the typed text literally, not as a regular expression
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            ArrayList<String> searchHistoryList = new ArrayList<String>();
            // Walks backward because new entries are appended at the end, so the most recent
            // matches come first. The loop stops once the cap is reached.
            for (int i = history_arr.length - 1; i >= 0; i--) {
                Matcher matcher = pattern.matcher(history_arr[i]);
                if (matcher.find()) {
                    searchHistoryList.add(history_arr[i]);
                }
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM) {
                    break;
                }
            }
            return searchHistoryList;
        }
        return null;
    }

    /**
     * On every edit, hides the filter bar and refilters the history panel against the current
     * text. This covers programmatic `setText` calls as well as typing.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            bottomLayout.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchHistoryArrayList = filterSearchHistoryByKeyword(s);
            searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while there is text to clear.
            if (s.length() == 0) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        search(searchEt.getText().toString());
    }

    /**
     * Only PULL_FROM_END or DISABLED is ever set, so this pull-down callback is not reached and
     * has nothing to do.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and `moreSearchResult` takes it back if the
        // request fails.
        page++;
        moreSearchResult();
    }

}
