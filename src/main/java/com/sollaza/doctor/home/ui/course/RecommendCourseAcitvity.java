/*
 * Shows recommended courses in a pull-to-refresh list that a filter fragment can narrow and a
 * search screen can query. The filter callback stores department, filter and ordering values,
 * resets to page 0 and reloads. Those values, plus page and a page size of 10, go with every
 * request. Pull-down replaces the list from page 0, while pull-up increments page and appends.
 * hasNext, taken from the last successful response, decides whether pull-up stays enabled. The
 * search icon opens CourseSearchActivity with the current department value, and tapping a row
 * opens CourseDetailActivity.
 */
package com.sollaza.doctor.home.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.CourseApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.search.CourseSearchActivity;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.List;

/**
 * 推荐课程
 */
public class RecommendCourseAcitvity extends TitleActivity implements
        FilterDialogFragment.OnFilterListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView emptyListMessage;
    private PullToRefreshListView ptrListView;
    private FilterDialogFragment filterFragment;
    /**
     * Department value sent with each request and passed on to search. It comes from the filter
     * callback and is 0 before the first filter.
     */
    private int deptValue;
    /**
     * orderBy and orderName come from the filter callback. Until a filter is chosen they are null
     * and are sent that way.
     */
    private String orderBy;
    private String orderName;
    private int page = 0;
    private CourseListAdapter courseAdapter;
    private int filter;
    /**
     * Number of courses requested per page. The load-more path uses it too, so pages line up with
     * page.
     */
    private int pageSize = 10;
    /**
     * Inverse of the last-page flag from the most recent successful response. A failed request
     * leaves it unchanged.
     */
    private boolean hasNext;

    @Override
    protected int getContentResId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("推荐课程");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg(R.mipmap.icon_search);
        ptrListView = findView(R.id.course_listview);

        emptyListMessage = findView(R.id.course_list_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);
        // Must run before setListener, because setListener registers this activity on
        // filterFragment and needs it to be non-null.
        initFilterFragment();

        // With includeStart false and includeEnd true, these labels apply only to the pull-up
        // load-more footer.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(
                false, true);
        loadingLayout
                .setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout
                .setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout
                .setReleaseLabel(getString(R.string.loading_more_release_label));
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        courseAdapter = new CourseListAdapter(this);
        ptrListView.setAdapter(courseAdapter);
        requestRecomment();
    }

    @Override
    protected void setListener() {
        ptrListView.setOnItemClickListener(this);
        ptrListView.setOnRefreshListener(this);
        filterFragment.setOnFilterListener(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Search is scoped to the department currently chosen in the filter, or 0 if none has been
     * chosen.
     */
    @Override
    protected void onRightClick(View rigthTv) {
        Intent intent = new Intent(this, CourseSearchActivity.class);
        intent.putExtra("course_dept_value", deptValue);
        startActivity(intent);
    }

    /**
     * Requests the page in page with the current filter settings and replaces the list. Pull-down
     * and onFilter reset page to 0 first; the first load relies on its initial value of 0.
     */
    private void requestRecomment() {
        CourseApi.requestRecommendCourse(this, deptValue, filter, orderBy,
                orderName, page, pageSize, null, new ResponseHandler() {
                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        // Rows are cleared before parsing, so a new filter with null content shows
                        // the empty view rather than the previous results.
                        courseAdapter.clearListData();

                        PageResponseVO<CourseVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !data.isLast();

                        // Parsing with the raw PageResponseVO class leaves content items untyped.
                        // Serializing them back and parsing as CourseVO gives a typed list.
                        List<CourseVO> list = JSON.parseArray(
                                JSON.toJSONString(data.getContent()), CourseVO.class);
                        if (list == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else
                            courseAdapter.setListData(list);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        T.showMsgS(RecommendCourseAcitvity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure. It ends the refresh animation and hides
                        // the dialog. It then sets BOTH modes when more pages remain, and
                        // otherwise allows only pull-down.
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

    /**
     * Sends the same request as requestRecomment, with the current filter, but appends the
     * results. onPullUpToRefresh has already incremented page.
     */
    private void requestMore() {
        CourseApi.requestRecommendCourse(this, deptValue, filter, orderBy,
                orderName, page, pageSize, null, new ResponseHandler() {
                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        PageResponseVO<CourseVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !data.isLast();
                        List<CourseVO> list = JSON.parseArray(
                                JSON.toJSONString(data.getContent()), CourseVO.class);
                        if (list == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else
                            courseAdapter.addListData(list);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Rolls back the increment so a retry asks for the same page. For example,
                        // page 1 becomes 2, the request fails, and page returns to 1.
                        page--;
                        T.showMsgS(RecommendCourseAcitvity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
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

    /**
     * Looks for a fragment already registered under the tag filterFragment. If one exists it is
     * shown again; otherwise a new one is added into course_filter_layout. The listener is
     * attached in both cases.
     */
    private void initFilterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("filterFragment");
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(true);
            ft.add(R.id.course_filter_layout, filterFragment, "filterFragment");
        } else {
            ft.show(filterFragment);
        }
        ft.commit();
        filterFragment.setOnFilterListener(this);
    }

    /**
     * Both deptValue and filter receive the same filterType. Page resets to 0 so the new criteria
     * start from the first page and replace the current rows.
     */
    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        deptValue = filterType;
        filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        page = 0;
        requestRecomment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row positions are one ahead of adapter indices, so position 1 maps to item 0.
        Object data = courseAdapter.getItem(position - 1);
        if (data instanceof CourseVO) {
            Intent intent = new Intent(this, CourseDetailActivity.class);
            // The course URL goes into the intent under both course_detail_url and url.
            intent.putExtra("course_detail_url",
                    ((CourseVO) data).getUrl());
            intent.putExtra("course_detail_dataId",
                    ((CourseVO) data).getId());
            intent.putExtra("image",
                    ((CourseVO) data).getThumbnailUrl());
            intent.putExtra("title",
                    ((CourseVO) data).getTitle());
            intent.putExtra("content",
                    ((CourseVO) data).getAbstracts());
            intent.putExtra("url",
                    ((CourseVO) data).getUrl());
            startActivity(intent);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from the first page with the current filter.
        page = 0;
        requestRecomment();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments page before requesting; requestMore undoes the increment if the request
        // fails.
        page++;
        requestMore();
    }
}
