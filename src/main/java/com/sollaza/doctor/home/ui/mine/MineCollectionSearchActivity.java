/*
 * Searches the user's collected courses, articles or drug entries for the typed text and shows
 * paged results in one pull-to-refresh list. A category tap installs that category's adapter and
 * click handler, records the category in currentType and asks for page 0. The keyboard search
 * action and pull-down reload page 0 of the current category; pull-up increments page and appends.
 * The three request methods share page, hasNext and pageVo. Their finish callbacks hide the
 * category chooser and enable or disable pull-up from hasNext, while back and cancel return to the
 * chooser and clear currentType.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.course.CourseDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.drug.DrugDetailActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.ArrayList;
import java.util.List;

public class MineCollectionSearchActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private EditText searchEt;//搜索框
    private LinearLayout thirdLl;
    private LinearLayout courseLl;//课程学习
    private LinearLayout contentLl;//文章学习
    private LinearLayout drugLl;//药学研究
    private TextView cancelTv;//取消按钮
    private PullToRefreshListView ptrListView;//列表
    private TextView emptyListMessage;//列表为空时的提示信息

    /**
     * Holds the most recently parsed page whichever category asked for it, and is replaced on each
     * successful non-null response.
     */
    private PageResponseVO pageVo = new PageResponseVO();
    private List<ListVO> contentList = new ArrayList<>();
    private List<CourseVO> courseList = new ArrayList<>();
    private List<PharmacopeiaTypeVO> drugList = new ArrayList<>();
    private CollectionSearchListAdapter adapter;
    private CollectionSearchCourseAdapter courseAdapter;
    private CollectionSearchDrugListAdapter drugAdapter;

    /**
     * Passed as isMore to the request methods: false replaces the adapter's rows with page 0, true
     * appends the next page.
     */
    private final boolean NOT_MORE = false;//不加载更多
    private final boolean IS_MORE = true;//加载更多
    /**
     * Set from the last parsed page only, so a failed or null response leaves the previous value
     * in place for the list mode choice.
     */
    private boolean hasNext;//是否有下一页
    /**
     * Zero-based page index sent with every request, reset to 0 for each new search, category or
     * pull-down.
     */
    int page = 0;
    int pageSize = 10;

    /**
     * Zero means no category is chosen, and the switches on it then send no request.
     */
    private int currentType = 0;//判断搜索的类型
    private final int COURSE = 1;//课程
    private final int CONTENT = 2;//文章
    private final int DRUG = 3;//药学

    @Override
    protected int getContentResId() {
        return R.layout.activity_mine_collection_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        searchEt = findView(R.id.collection_search_et);
        thirdLl = findView(R.id.collection_search_tag_ll);
        courseLl = findView(R.id.collection_search_course_ll);
        contentLl = findView(R.id.collection_search_content_ll);
        drugLl = findView(R.id.collection_search_drug_ll);
        cancelTv = findView(R.id.collection_search_cancel);

        setTitleText("我的收藏");
        setLeftIcon(R.mipmap.icon_back);
        ptrListView = findView(R.id.collection_search_refresh_listView);
        emptyListMessage = findView(R.id.collection_discovery_list_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);
        // The arguments select only the pull-up (end) loading layout, so these labels appear when
        // loading the next page.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The list stays hidden until a category is tapped, leaving only the chooser on screen.
        ptrListView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        cancelTv.setOnClickListener(this);
        courseLl.setOnClickListener(this);
        contentLl.setOnClickListener(this);
        drugLl.setOnClickListener(this);
        ptrListView.setOnRefreshListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action and also to an Enter key event, since
                // some keyboards send a key event instead of the action id.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String search = searchEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        // a new search starts again from the first page
                        page = 0;
                        switch (currentType) {
                            case COURSE:
                                requestCourseData(NOT_MORE);
                                break;
                            case CONTENT:
                                requestContentData(NOT_MORE);
                                break;
                            case DRUG:
                                requestDrugData(NOT_MORE);
                                break;
                        }
                    }
                    // The event is consumed even when the text is blank, but then no request is
                    // made.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onLeftClick(View leftTv) {
        // Back closes the screen only from the chooser; from a result list it returns to the
        // chooser and clears currentType, so later pulls or searches send nothing.
        if (thirdLl.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            ptrListView.setVisibility(View.INVISIBLE);
            thirdLl.setVisibility(View.VISIBLE);
            currentType = 0;
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Read once for any click, though only the category handlers receive it.
        String search = searchEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.collection_search_cancel:
                // Cancel hides the results and shows the chooser again without finishing the
                // activity.
                ptrListView.setVisibility(View.INVISIBLE);
                thirdLl.setVisibility(View.VISIBLE);
                currentType = 0;
                break;
            case R.id.collection_search_course_ll:
                showSearchCourse(search);
                break;
            case R.id.collection_search_content_ll:
                showSearchContent(search);
                break;
            case R.id.collection_search_drug_ll:
                showSearchDrug(search);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索课程
     *
     * @param search 搜索条件
     */
    private void showSearchCourse(String search) {
        // A category switch always starts from the first page, even if the previous category was
        // several pages in.
        page = 0;
        ptrListView.setVisibility(View.VISIBLE);
        // Each adapter is created once and kept, so switching back to a category reuses its
        // adapter until the reload clears it.
        if (courseAdapter == null) {
            courseAdapter = new CollectionSearchCourseAdapter(this);
        }
        ptrListView.setAdapter(courseAdapter);
        // The listener is replaced on every category switch, so clicks always resolve against the
        // adapter just set.
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position before indexing the adapter, so the first
                // row (position 1) maps to adapter item 0; items of another type are ignored.
                Object objs = courseAdapter.getItem(position - 1);
                if (objs instanceof CourseVO) {
                    Intent intent = new Intent(MineCollectionSearchActivity.this, CourseDetailActivity.class);
                    CourseVO courseBean = (CourseVO) objs;
                    intent.putExtra("course_detail_url", courseBean.getUrl());
                    intent.putExtra("course_detail_dataId", courseBean.getId());
                    startActivity(intent);
                }
            }
        });
        // currentType is set before the request so that a later search or pull uses this category.
        currentType = COURSE;
        requestCourseData(NOT_MORE);
    }

    /**
     * 搜索文章
     *
     * @param search 搜索条件
     */
    private void showSearchContent(String search) {
        page = 0;
        ptrListView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new CollectionSearchListAdapter(this);
        }
        ptrListView.setAdapter(adapter);
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object objs = adapter.getItem(position - 1);
                if (objs instanceof ListVO) {
                    Intent intent = new Intent(MineCollectionSearchActivity.this, DiscoveryDetailActivity.class);
                    ListVO listBean = (ListVO) objs;
                    intent.putExtra("discover_detail_url", listBean.getUrl());
                    intent.putExtra("discover_detail_dataId", listBean.getDataId());
                    intent.putExtra("discover_detail_type", listBean.getType());
                    startActivity(intent);
                }
            }
        });
        currentType = CONTENT;
        requestContentData(NOT_MORE);
    }

    /**
     * 搜索药学
     *
     * @param search 搜索条件
     */
    private void showSearchDrug(String search) {
        page = 0;
        ptrListView.setVisibility(View.VISIBLE);
        if (drugAdapter == null) {
            drugAdapter = new CollectionSearchDrugListAdapter(this);
        }
        ptrListView.setAdapter(drugAdapter);
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object objs = drugAdapter.getItem(position - 1);
                if (objs instanceof PharmacopeiaTypeVO) {
                    Intent intent = new Intent(MineCollectionSearchActivity.this, DrugDetailActivity.class);
                    PharmacopeiaTypeVO pharmacopeiaTypeBean = (PharmacopeiaTypeVO) objs;
                    intent.putExtra("drug_detail_url", pharmacopeiaTypeBean.getUrl());
                    intent.putExtra("drug_detail_id", pharmacopeiaTypeBean.getId());
                    startActivity(intent);
                }
            }
        });
        currentType = DRUG;
        requestDrugData(NOT_MORE);
    }

    /**
     * 加载搜索课程
     *
     * @param isMore 是否加载更多
     */
    private void requestCourseData(final boolean isMore) {
        // With no network no callbacks run, so the refresh indicator is stopped here and a
        // pull-up's page increment is undone directly.
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgL(this, "网络连接错误,请检查网络");
            ptrListView.onRefreshComplete();
            if (isMore) {
                // Example: on page 2, a pull-up makes it 3, the request cannot be sent, so page
                // goes back to 2 and the next pull-up asks for 3 again.
                page--;
            }
        } else {
            // The query is read fresh for every request, so pages 1 and later use whatever text is
            // in the box at pull time.
            String search = searchEt.getText().toString().trim();
            MineApi.postMineCollectionCourse(this, page, pageSize, search, new ResponseHandler() {
                @Override
                public void onStart() {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }

                @Override
                public void onSuccess(String responseString) {
                    // The old rows are cleared before the response is checked, so a null reply on
                    // a fresh search leaves an empty list and the empty message shows.
                    if (!isMore) {
                        courseAdapter.clearListData();
                    }
                    if (responseString == null) {
                        ptrListView.setEmptyView(emptyListMessage);
                    } else {
                        // hasNext is the inverse of the page's last flag: a page marked last turns
                        // pull-up off in onFinish.
                        pageVo = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !pageVo.isLast();
                        // The generic content is turned back into JSON and parsed again to get
                        // typed CourseVO objects; a null result leaves the adapter as it was after
                        // the clear above.
                        courseList = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), CourseVO.class);
                        if (courseList == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else {
                            // Pull-up pages are appended after the existing rows; fresh searches
                            // replace them.
                            if (isMore) {
                                courseAdapter.addListData(courseList);
                            } else {
                                courseAdapter.setListData(courseList);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(MineCollectionSearchActivity.this, errorMessage);
                    // Only pull-up requests advanced page before sending, so only they roll it
                    // back, letting the same page be requested again.
                    if (isMore) {
                        page--;
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the pull indicator and progress dialog
                    // stop in both cases.
                    ptrListView.onRefreshComplete();
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Results have arrived or failed, so the type chooser is hidden while the list
                    // is shown in its place.
                    if (ptrListView.getVisibility() == View.VISIBLE) {
                        thirdLl.setVisibility(View.GONE);
                    }
                    // BOTH allows pull-up to fetch the next page; PULL_FROM_START allows only
                    // pull-down reload once the last page is reached.
                    if (hasNext) {
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    /**
     * 加载搜索文章
     *
     * @param isMore 是否加载更多
     */
    private void requestContentData(final boolean isMore) {
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgL(this, "网络连接错误,请检查网络");
            ptrListView.onRefreshComplete();
            if (isMore) {
                page--;
            }
        } else {
            String search = searchEt.getText().toString().trim();
            // Follows the same flow as the course request, but posts to the article collection
            // call and fills the article adapter with ListVO rows.
            MineApi.postMineCollection(this, page, pageSize, search, new ResponseHandler() {
                @Override
                public void onStart() {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }

                @Override
                public void onSuccess(String responseString) {
                    // As with courses, clearing first means a fresh search with a null reply shows
                    // the empty message instead of stale rows.
                    if (!isMore) {
                        adapter.clearListData();
                    }
                    if (responseString == null) {
                        ptrListView.setEmptyView(emptyListMessage);
                    } else {
                        pageVo = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !pageVo.isLast();
                        // Keeps the newest page's parsed rows in contentList, replacing the
                        // previous page's list.
                        contentList = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), ListVO.class);
                        if (contentList == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else {
                            if (isMore) {
                                adapter.addListData(contentList);
                            } else {
                                adapter.setListData(contentList);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(MineCollectionSearchActivity.this, errorMessage);
                    if (isMore) {
                        page--;
                    }
                }

                @Override
                public void onFinish() {
                    // If cancel or back has already hidden the list before this reply arrives, the
                    // chooser is left visible.
                    if (ptrListView.getVisibility() == View.VISIBLE) {
                        thirdLl.setVisibility(View.GONE);
                    }
                    ptrListView.onRefreshComplete();
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    if (hasNext) {
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    /**
     * 加载搜索药学
     *
     * @param isMore 是否加载更多
     */
    private void requestDrugData(final boolean isMore) {
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgL(this, "网络连接错误,请检查网络");
            ptrListView.onRefreshComplete();
            if (isMore) {
                page--;
            }
        } else {
            String search = searchEt.getText().toString().trim();
            // Same flow again for drug entries, filling the drug adapter with PharmacopeiaTypeVO
            // rows.
            MineApi.postMineCollectionDrug(this, page, pageSize, search, new ResponseHandler() {
                @Override
                public void onStart() {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }

                @Override
                public void onSuccess(String responseString) {
                    // Clears only the drug adapter, leaving rows kept by the other two adapters
                    // untouched.
                    if (!isMore) {
                        drugAdapter.clearListData();
                    }
                    if (responseString == null) {
                        ptrListView.setEmptyView(emptyListMessage);
                    } else {
                        pageVo = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !pageVo.isLast();
                        drugList = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), PharmacopeiaTypeVO.class);
                        if (drugList == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else {
                            if (isMore) {
                                drugAdapter.addListData(drugList);
                            } else {
                                drugAdapter.setListData(drugList);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(MineCollectionSearchActivity.this, errorMessage);
                    if (isMore) {
                        // Undoes the pull-up's increment so a retry asks for the same page.
                        page--;
                    }
                }

                @Override
                public void onFinish() {
                    if (ptrListView.getVisibility() == View.VISIBLE) {
                        thirdLl.setVisibility(View.GONE);
                    }
                    ptrListView.onRefreshComplete();
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    if (hasNext) {
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
        // Pull-down discards loaded pages and asks again for page 0 of the current category,
        // replacing the rows.
        page = 0;
        switch (currentType) {
            case COURSE:
                requestCourseData(NOT_MORE);
                break;
            case CONTENT:
                requestContentData(NOT_MORE);
                break;
            case DRUG:
                requestDrugData(NOT_MORE);
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
        // The page is advanced before the request and rolled back by the request method if it
        // cannot be sent or fails; with no category chosen the increment still happens.
        page++;
        switch (currentType) {
            case COURSE:
                requestCourseData(IS_MORE);
                break;
            case CONTENT:
                requestContentData(IS_MORE);
                break;
            case DRUG:
                requestDrugData(IS_MORE);
                break;
        }
    }
}
