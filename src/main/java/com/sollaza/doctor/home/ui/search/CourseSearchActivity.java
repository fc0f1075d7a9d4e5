/*
 * Runs the course search screen. Typing re-filters the saved history list on every change. A
 * search action or a tap on a history row queries CourseApi for page 0 and replaces the results;
 * pulling up fetches the next page and appends it. A filter-fragment callback reruns the search
 * with new department and order values. The request methods share page, searchKeyword, hasNext and
 * the filter fields, and each response's last-page flag decides whether pull-up stays enabled.
 * History is one comma-joined string in SharedPreferences, appended on each new keyword.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Context;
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
import com.sollaza.doctor.home.http.api.CourseApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.course.CourseDetailActivity;
import com.sollaza.doctor.home.ui.course.CourseListAdapter;
import com.sollaza.doctor.home.util.KeyBoardUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.widget.CustomListView;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener, FilterDialogFragment.OnFilterListener {
    private PullToRefreshListView resultList;
    private EditText searchEt;
    private FilterDialogFragment filterFragment;
    private CourseListAdapter courseAdapter;
    private TextView searchListMessage;
    /**
     * Zero-based page index. search resets it to 0, pull-up increments it before requesting, and a
     * failed page request decrements it again.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * deptsValue and filter always receive the same value, from the launch intent and from
     * onFilter, and both go to CourseApi.
     */
    private int deptsValue;
    private int filter;
    private String orderBy;
    private String orderName;
    /**
     * Set from the response's isLast flag; each request's onFinish uses it to turn pull-up paging
     * on or off.
     */
    private boolean hasNext;
    private String searchKeyword;
    private CustomListView searchHistoryLv;
    private RelativeLayout searchHistoryRl;
    private SearchHistoryAdapter searchHistoryListAdapter;
    private ArrayList<String> searchHistoryArrayList;
    public static final int MAX_SEARCH_HISTORY_SHOW_NUM = 10;
    private TextView cancelBtn;
    private ImageView deleteIv;
    private FrameLayout bottomLayout;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("搜索");
        setLeftIcon(R.mipmap.icon_back);
        KeyBoardUtil.toggleKeyBoardDelay(this);
        bottomLayout = findView(R.id.search_filter_layout);
        searchEt = findView(R.id.search_input);
        deleteIv = findView(R.id.search_delete_iv);
        cancelBtn = findView(R.id.search_cancel);
        resultList = findView(R.id.refresh_listView);
        searchHistoryLv=findView(R.id.search_history_lv);
        searchHistoryRl=findView(R.id.search_history_result_rl);


        searchListMessage = findView(R.id.search_list_message);
        searchListMessage.setText("对不起，没有找到相关的内容");
        resultList.setEmptyView(searchListMessage);
        ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        initFilterFragment();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Defaults to 0 when the launching intent carries no department extra.
        deptsValue = intent.getIntExtra("course_dept_value", 0);
        filter = deptsValue;

        courseAdapter = new CourseListAdapter(CourseSearchActivity.this);
        resultList.setAdapter(courseAdapter);

        searchHistoryListAdapter=new SearchHistoryAdapter(this);

        searchHistoryLv.setAdapter(searchHistoryListAdapter);

        // Starts with an empty keyword, which matches every entry, so the newest ten saved
        // searches show. The result is null when nothing has been stored.
        searchHistoryArrayList=filterSearchHistoryByKeyword("");
        searchEt.setSelection(searchEt.getText().length());
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);

    }

    @Override
    protected void setListener() {
        // The activity itself listens for clicks on the clear icon and the cancel button; both ids
        // are cases in onViewClick.
        searchEt.setOnEditorActionListener(CourseSearchActivity.this);
        deleteIv.setOnClickListener(CourseSearchActivity.this);
        filterFragment.setOnFilterListener(this);
        searchEt.addTextChangedListener(textWatcher);
        cancelBtn.setOnClickListener(this);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // PullToRefreshListView puts a loading header row at the top of its inner list, so
                // adapter positions are one less than list positions.
                Object data = courseAdapter.getItem(position - 1);
                if (data instanceof CourseVO) {
                    Intent intent = new Intent(CourseSearchActivity.this, CourseDetailActivity.class);
                    // The same URL is sent under both "course_detail_url" and "url".
                    intent.putExtra("course_detail_url", ((CourseVO) data).getUrl());
                    intent.putExtra("course_detail_dataId", ((CourseVO) data).getId());
                    intent.putExtra("image", ((CourseVO) data).getThumbnailUrl());
                    intent.putExtra("title", ((CourseVO) data).getTitle());
                    intent.putExtra("content", ((CourseVO) data).getAbstracts());
                    intent.putExtra("url", ((CourseVO) data).getUrl());
                    startActivity(intent);
                }
            }
        });
        resultList.setOnRefreshListener(this);

        searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters here. setText fires the text watcher, which hides the filter bar
                // and shows the history panel. The panel is therefore hidden only after setText.
                // Later pages use the keyword that was passed to search.
                hideSoftInput();
                search(searchHistoryArrayList.get(position));
                searchEt.setText(searchHistoryArrayList.get(position));
                searchHistoryRl.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Reuses a fragment already registered under the tag, or adds a new one to the filter
     * container. The listener is attached right here because the fragment reference exists from
     * this point.
     */
    private void initFilterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(true);
            ft.add(R.id.search_filter_layout, filterFragment, "filterFragment");
        } else
            ft.show(filterFragment);
        ft.commit();
        filterFragment.setOnFilterListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete_iv:
                // Clearing the box fires the text watcher. That hides the filter bar, shows the
                // full history and hides this delete icon.
                searchEt.setText(null);
                break;
            case R.id.search_cancel:
                hideSoftInput();
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isOK = false;
        hideSoftInput();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                T.showMsgL(this, "请输入搜索关键字");
            } else {
                search(keyword);
                saveSearchHistory();
            }
            isOK = true;
        }
        return isOK;
    }

    /**
     * Starts a fresh search. Page goes back to 0, the keyword is kept for paging, and the history
     * panel is hidden while results load.
     */
    private void search(String keyword) {
        page = 0;
        searchKeyword = keyword;
        searchHistoryRl.setVisibility(View.GONE);
        CourseApi.queryCourse(CourseSearchActivity.this, deptsValue, filter, orderBy, orderName, page, pageSize, keyword, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing())
                    progress.show();
            }

            @Override
            public void onSuccess(String responseString) {
                bottomLayout.setVisibility(View.VISIBLE);
                courseAdapter.clearListData();
                // The page wrapper is parsed untyped. Its content is serialized back to JSON and
                // parsed again as a CourseVO list to get typed items.
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                List<CourseVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), CourseVO.class);
                // If content parses to null, the adapter was already cleared above, so the empty
                // message shows.
                if (list == null) {
                    resultList.setEmptyView(searchListMessage);
                } else {
                    courseAdapter.setListData(list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgL(CourseSearchActivity.this, errorMessage);
                courseAdapter.clearListData();
                // Clearing hasNext makes onFinish disable pull-up after a failed search.
                hasNext = false;
            }

            @Override
            public void onFinish() {
                if (progress.isShowing())
                    progress.dismiss();
                if (hasNext)
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                else
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before requesting; moreSearchResult's failure handler steps it back,
        // so the next pull retries the same page.
        page++;
        moreSearchResult();
    }

    private void moreSearchResult() {
        // The keyword is the one passed to the last search, not the current text of the box.
        CourseApi.queryCourse(CourseSearchActivity.this, deptsValue, filter, orderBy, orderName, page, pageSize, searchKeyword, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing())
                    progress.show();
            }

            @Override
            public void onSuccess(String responseString) {
                // Same untyped-then-typed parse as search, but rows are appended, not replacing
                // the list.
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                List<CourseVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), CourseVO.class);
                if (list == null) {
                    resultList.setEmptyView(searchListMessage);
                } else
                    courseAdapter.addListData(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                page--;
                T.showMsgL(CourseSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Resets the footer's refreshing state before the mode changes, so the next
                // pull-up can trigger again.
                resultList.onRefreshComplete();
                if (progress.isShowing())
                    progress.dismiss();
                if (hasNext)
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                else
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
    }

    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        deptsValue = filterType;
        filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        search(searchEt.getText().toString());
    }

    /**
     * Appends the box text to the stored list unless it is already an exact entry. With old "a,b"
     * and text "c", the builder holds "a,b,c", and ",a,b," lacks ",c,", so it is saved. Text "b"
     * finds ",b," and leaves the list unchanged.
     */
    public void saveSearchHistory() {
        String text = searchEt.getText().toString();
        SharedPreferences mysp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String old_text = mysp.getString("history", new String());

        StringBuilder builder = new StringBuilder(old_text);
        if (TextUtils.isEmpty(old_text)) {
            builder.append(text);
        } else
            builder.append("," + text);

        // Commas around the whole string let the check match only whole entries, so "ab" is not
        // counted as a duplicate of "a". On the first save the old text is empty, the wrapped
        // string is ",,", and any non-empty text is stored.
        old_text = "," + old_text + ",";
        // 判断是否已经收藏过该记录
        if (!old_text.contains("," + text + ",")) {
            SharedPreferences.Editor myeditor = mysp.edit();
            myeditor.putString("history", builder.toString());
            myeditor.commit();
        }
    }

    /**
     * Runs on every change, including setText from code. The filter bar is hidden and the history
     * panel shown each time, so results stay hidden until a new search succeeds.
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
            // The delete icon shows only while the box has text.
            if (s.length() == 0)
                deleteIv.setVisibility(View.GONE);
            else
                deleteIv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 通过输入框的值查询历史记录
     */
    private ArrayList<String> filterSearchHistoryByKeyword(CharSequence keyword) {
        SharedPreferences sp = getSharedPreferences("search_history",
                MODE_PRIVATE);
        String history = sp.getString("history", new String());
        if (!history.equals("")) {
            String[] history_arr = history.split(",");
            String text = keyword.toString();
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            ArrayList<String> searchHistoryList = new ArrayList<>();
            // Walks backwards so the newest searches come first, matching the keyword literally
            // anywhere in each item. For example, history "a,ab,b" with "a" gives ["ab", "a"].
            // Null comes back when nothing is stored, and an empty list when nothing matches.
            for (int i = history_arr.length - 1; i >= 0; i--) {
                String history_item = history_arr[i];
                Matcher matcher = pattern.matcher(history_item);
                if (matcher.find())
                    searchHistoryList.add(history_arr[i]);
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM) {
                    break;
                }
            }
            return searchHistoryList;
        }
        return null;
    }
}
