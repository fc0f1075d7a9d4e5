/*
 * Runs drug searches from a text box and shows paged results in a pull-to-refresh list, with
 * matching past keywords offered below the box. A keyword from the keyboard's search action or
 * from a tapped history row goes to search(), which resets paging and replaces the list; pulling
 * up calls moreSearchResult(), which appends the next page for the same stored keyword. Both
 * request handlers share page, searchKeyword and hasNext, and their onFinish turns pull-up loading
 * on only when the server reports more pages. Past keywords are kept as one comma-joined string in
 * SharedPreferences, appended by saveSearchHistory() and filtered by
 * filterSearchHistoryByKeyword() on each edit.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.drug.DrugDetailActivity;
import com.sollaza.doctor.home.ui.drug.DrugListAdapter;
import com.sollaza.doctor.home.util.KeyBoardUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;
import com.sollaza.doctor.home.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 药典搜索结果列表
 */
public class DrugSearchActivity extends TitleActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, //下拉刷新接口
        TextView.OnEditorActionListener { // 键盘输入完成事件监听

    private FrameLayout bottomLayout;
    private EditText searchEt;
    private ImageView deleteIv;
    private TextView cancelBtn;
    /**
     * Set as the result list's empty view, so it appears whenever the adapter holds no items.
     */
    private TextView searchListMessage;// 搜索无结果提示

    /**
     * Rebuilt on every text change; history row taps index into it, so it must match what the
     * history adapter shows.
     */
    private ArrayList<String> searchHistoryArrayList;// 搜索历史中匹配的词
    private SearchHistoryAdapter searchHistoryListAdapter;
    private CustomListView searchHistoryLv;//[EditText]下面显示的搜索历史
    private RelativeLayout searchHistoryRl;//整个搜索历史view

    /**
     * Caps the filtered list: filtering stops after ten matches.
     */
    public static final int MAX_SEARCH_HISTORY_SHOW_NUM = 10; // 最大搜索记录显示条数

    /**
     * Zero-based page index, reset to 0 by search() and advanced by pull-up; a failed pull-up
     * rolls it back.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Written in onSuccess or onFailure and read in onFinish to choose whether pull-up loading
     * stays on.
     */
    private boolean hasNext;
    /**
     * Remembered by search() so that moreSearchResult() pages through the same query even if the
     * box text changes.
     */
    private String searchKeyword;
    private DrugListAdapter adapter;
    private PullToRefreshListView resultList;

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

        searchHistoryLv = findView(R.id.search_history_lv);//[EditText]下面显示的搜索历史ListView
        searchHistoryRl = findView(R.id.search_history_result_rl);//整个搜索历史view
        searchListMessage = findView(R.id.search_list_message);
        searchListMessage.setText("对不起，没有找到相关的内容");
        resultList.setEmptyView(searchListMessage);

        // The (false, true) proxy addresses only the end indicator, so these labels apply to
        // pull-up loading.
        ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(false, true);

        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));

        // Pull-up stays off until a search reports that more pages exist.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        adapter = new DrugListAdapter(this);
        resultList.setAdapter(adapter);

        searchHistoryListAdapter = new SearchHistoryAdapter(this);
        searchHistoryLv.setAdapter(searchHistoryListAdapter);

        // An empty keyword matches every stored entry, so the panel first lists the ten newest
        // keywords; the result is null if nothing is stored yet.
        searchHistoryArrayList = filterSearchHistoryByKeyword("");

        searchEt.setSelection(searchEt.getText().length());
        searchHistoryRl.setVisibility(View.VISIBLE);
        searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);
    }

    @Override
    protected void setListener() {
        searchEt.setOnEditorActionListener(this); // 键盘输入完成事件
        deleteIv.setOnClickListener(this);
        searchEt.addTextChangedListener(textWatcher);
        cancelBtn.setOnClickListener(this);

        // Drug List Item Listener
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one to index the adapter's data; only
                // PharmacopeiaTypeVO items open the detail screen.
                Object data = adapter.getItem(position - 1);
                if (data instanceof PharmacopeiaTypeVO) {
                    Intent intent = new Intent(DrugSearchActivity.this, DrugDetailActivity.class);
                    intent.putExtra("drug_detail_url", ((PharmacopeiaTypeVO) data).getUrl());
                    intent.putExtra("drug_detail_id", ((PharmacopeiaTypeVO) data).getId());
                    intent.putExtra("title", ((PharmacopeiaTypeVO) data).getCnName());
                    intent.putExtra("content", ((PharmacopeiaTypeVO) data).getCompanyName());
                    intent.putExtra("url", ((PharmacopeiaTypeVO) data).getUrl());
                    startActivity(intent);
                }
            }
        });
        // Drug List Pull To Refresh
        resultList.setOnRefreshListener(this);

        searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // search() runs before setText; setText then fires the watcher, which re-shows the
                // history panel, so it is hidden again afterwards.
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
                // Clearing fires the watcher, which hides the delete icon and lists all recent
                // history again.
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
        // The page number is advanced before the request. The next page is fetched for the
        // keyword of the last search.
        page++;
        moreSearchResult();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden for any editor action, but only the search action is consumed and
        // returns true.
        hideSoftInput();

        boolean isSearch = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                T.showMsgL(this, "请输入搜索关键字");
            } else {
                search(keyword);
                // Reads the box text again, which is the keyword just searched.
                saveSearchHistory();
            }
            isSearch = true;
        }

        return isSearch;
    }

    private void search(String keyword) {
        // A new search always starts from the first page and replaces the old results.
        page = 0;
        searchKeyword = keyword;
        searchHistoryRl.setVisibility(View.GONE);
        PharmacopeiaApi.getDrugList(this, 0, keyword, page, pageSize, new ResponseHandler() {

            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                bottomLayout.setVisibility(View.VISIBLE);
                // Old rows are cleared only once the new response arrives.
                adapter.clearListData();

                PageResponseVO<PharmacopeiaTypeVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                // Read later in onFinish to choose the list mode.
                hasNext = !data.isLast();
                // The content is serialized and parsed again so each element becomes a
                // PharmacopeiaTypeVO rather than a generic JSON object.
                List<PharmacopeiaTypeVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), PharmacopeiaTypeVO.class);
                adapter.setListData(list);

            }

            @Override
            public void onFailure(String errorMessage) {
                adapter.clearListData();
                // With no next page known, onFinish turns pull-up loading off.
                hasNext = false;
                T.showMsgS(DrugSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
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

    private void moreSearchResult() {
        PharmacopeiaApi.getDrugList(this, 0, searchKeyword, page, pageSize, new ResponseHandler() {

            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                PageResponseVO<PharmacopeiaTypeVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                List<PharmacopeiaTypeVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), PharmacopeiaTypeVO.class);
                // Appends rather than replaces, so pages accumulate in order.
                adapter.addListData(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Undoes the increment made in onPullUpToRefresh, so the next pull asks for the
                // same page again.
                page--;
                T.showMsgS(DrugSearchActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Ends the pull-up indicator, which only this handler started.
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

    /**
     * 根据输入过滤搜索历史，并判斷是否要顯示清除按鈕
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the filter bar and results area and brings back the history panel,
            // filtered by the new text.
            bottomLayout.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.VISIBLE);

            searchHistoryArrayList = filterSearchHistoryByKeyword(s);
            searchHistoryListAdapter.onSearchHistoryChanged(searchHistoryArrayList);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon shows only while the box holds text.
            int length = s.length();
            if (length == 0) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
            }


        }
    };

    /**
     * 保存搜索记录，以逗号分隔存储
     */
    public void saveSearchHistory() {
        String text = searchEt.getText().toString();
        SharedPreferences mysp = this.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String old_text = mysp.getString("history", new String());//获取SharePreferences里存的搜索历史
        StringBuilder builder = new StringBuilder(old_text);//old_text存儲進builder
        // The first entry is stored without a leading comma. Example: stored "a,b" and text "c"
        // builds "a,b,c".
        if (TextUtils.isEmpty(old_text)) {
            builder.append(text);
        } else {
            builder.append("," + text);
        }
        // Wrapping in commas lets a whole-entry match be tested with one contains call: ",a,b,"
        // holds ",b," but not ",c,", so "b" is not saved twice while "c" is. With empty history
        // the wrapper is ",," and the text is saved alone.
        old_text = "," + old_text + ",";
        if (!old_text.contains("," + text + ",")) {//判斷history裡面没有相同的history，來新增
            SharedPreferences.Editor myeditor = mysp.edit();
            myeditor.putString("history", builder.toString());//"history"是key,builder.toString是内容
            myeditor.commit();
        }
    }

    /**
     * Filter SearchHistory by keyword
     */
    private ArrayList<String> filterSearchHistoryByKeyword(CharSequence keyword) {
        SharedPreferences sp = this.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String history = sp.getString("history", new String());//获取SharePreferences里面存储的搜索历史
        if (!history.equals("")) {
            // A keyword that itself contains a comma is split here into several entries.
            String[] history_arr = history.split(",");
            String text = keyword.toString();
            // Pattern.quote makes the input a literal substring, so characters such as "." or "("
            // match only themselves.
            Pattern pattern = Pattern.compile(Pattern.quote(text));//判斷history_arr裡面哪些文字包含搜索輸入的文字
            ArrayList<String> searchHistoryList = new ArrayList<>();
            // Walks from the end of the stored string, so the newest keywords come first. Example:
            // "aspirin,ibuprofen,asp" with input "asp" gives ["asp", "aspirin"].
            for (int i = history_arr.length - 1; i >= 0; i--) {
                Matcher matcher = pattern.matcher(history_arr[i]);
                if (matcher.find())
                    searchHistoryList.add(history_arr[i]);
                if (searchHistoryList.size() >= MAX_SEARCH_HISTORY_SHOW_NUM) {// 最大搜索历史显示条数
                    break;
                }
            }
            return searchHistoryList;
        }


        // Reached only when nothing has been stored, so callers receive null rather than an empty
        // list.
        return null;
    }
}
