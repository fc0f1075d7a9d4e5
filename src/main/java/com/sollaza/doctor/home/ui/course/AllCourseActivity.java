/*
 * Shows a paged, pull-to-refresh list of courses filtered by department and sort order, with a
 * filter panel and a search shortcut. requestAll loads the current page and replaces the rows.
 * requestMore appends the next page. Both set hasNext from the response's isLast flag, and
 * onFinish uses it to turn pull-up loading on or off. page, filter, deptValue, orderName and
 * orderBy are shared by every request: onFilter and pull-down reset page to 0, pull-up increments
 * it, and a failed pull-up undoes the increment. Tapping a row opens CourseDetailActivity with the
 * course's fields as extras.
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
 * 功能：全部课程列表
 */
public class AllCourseActivity extends TitleActivity
        implements FilterDialogFragment.OnFilterListener,
                   AdapterView.OnItemClickListener,
                   PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Intent extra key for the department value; also forwarded to the search screen.
     */
    public static final String COURSE_DEPT_VALUE = "course_dept_value";
    private PullToRefreshListView ptrListView;
    private TextView emptyListMessage;
    private CourseListAdapter courseAdapter;
    /**
     * Zero-based page index sent with each request, 10 items per page.
     */
    private int  page = 0;
    private int  pageSize = 10;
    private int  deptValue;
    private int filter;
    private boolean hasNext;
    /**
     * Null until the first onFilter call, so the first request is sent without sort fields.
     */
    private String orderName,orderBy;
    private FilterDialogFragment filterFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("全部课程");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg(R.mipmap.icon_search);
        ptrListView = (PullToRefreshListView) findView(R.id.course_listview);
        emptyListMessage = (TextView) findView(R.id.course_list_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);
        // filterFragment is assigned here, and setListener dereferences it, so this must run
        // before setListener.
        initFilterFragment();
        // Only the bottom (pull-up) loading labels are changed, so they read as "load more" rather
        // than refresh.
        ILoadingLayout endLabels = ptrListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.loading_more_pull_label));
        endLabels.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        endLabels.setReleaseLabel(getString(R.string.loading_more_release_label));
    }
    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing; filter starts equal to it.
        deptValue = intent.getIntExtra(COURSE_DEPT_VALUE,0);
        filter =  deptValue;
        courseAdapter = new CourseListAdapter(this);
        ptrListView.setAdapter(courseAdapter);
        requestAll();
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

    @Override
    protected void onRightClick(View rigthTv) {
        Intent intent = new Intent(this,CourseSearchActivity.class);
        intent.putExtra(COURSE_DEPT_VALUE,deptValue);
        startActivity(intent);
    }

    /**
     * Reuses a fragment already registered under the tag, for example after recreation, and adds a
     * new one only when none exists. The listener is attached here and again in setListener.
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

    /** 查询全部课程 */
    private void requestAll() {
        CourseApi.queryCourse(this, deptValue, filter,orderBy, orderName, page, pageSize, null,
                new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // Rows are cleared before parsing so a fresh first page replaces, rather than
                // extends, the old list.
                courseAdapter.clearListData();
                PageResponseVO<CourseVO> pageData = JSON.parseObject(responseString, 
                        PageResponseVO.class);
                hasNext = !pageData.isLast();
                // The page object is parsed with the raw PageResponseVO class, so its content
                // holds generic JSON objects. Re-serialising and parsing them turns them into
                // CourseVO instances.
                List<CourseVO> courseList = JSON.parseArray(JSON.toJSONString(pageData.getContent()), 
                        CourseVO.class);
                // After clearing, a null list leaves the adapter empty, so the empty-message view
                // is shown.
                if (courseList == null) {
                    ptrListView.setEmptyView(emptyListMessage);
                } else {
                    courseAdapter.setListData(courseList);
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(AllCourseActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                ptrListView.onRefreshComplete();
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // hasNext is only set in onSuccess, so after a failure the mode follows the last
                // successful response. BOTH allows pull-up paging; PULL_FROM_START allows only
                // refresh.
                if(hasNext){
                    ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    /** 查询更多课程 */
    private void requestMore() {
        CourseApi.queryCourse(this, deptValue, filter,orderBy,orderName, page, pageSize, null,
                new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                PageResponseVO<CourseVO> pageData = JSON.parseObject(responseString,
                        PageResponseVO.class);
                hasNext = !pageData.isLast();
                List<CourseVO> courseList = JSON.parseArray(JSON.toJSONString(pageData.getContent()), 
                        CourseVO.class);
                if (courseList == null) {
                    ptrListView.setEmptyView(emptyListMessage);
                } else {
                    // Appended to the current rows, unlike requestAll.
                    courseAdapter.addListData(courseList);
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the
                // same page again: a failure on page 2 leaves page at 1, and the retry requests 2.
                page--;
                T.showMsgS(AllCourseActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                ptrListView.onRefreshComplete();
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if(hasNext){
                    ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        // The chosen filter type serves as both department and filter. page is reset so the new
        // query starts from the first page.
        deptValue = filterType;
        this.filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        page = 0;
        requestAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the clicked position minus one. The instanceof check skips any item
        // that is not a CourseVO.
        Object object = courseAdapter.getItem(position - 1);
        if (object instanceof CourseVO) {
            Intent intent = new Intent(this,CourseDetailActivity.class);
            intent.putExtra("course_detail_url",((CourseVO) object).getUrl());
            intent.putExtra("course_detail_dataId",((CourseVO) object).getId());
            intent.putExtra("image",((CourseVO) object).getThumbnailUrl());
            intent.putExtra("title", ((CourseVO) object).getTitle());
            intent.putExtra("content", ((CourseVO) object).getAbstracts());
            intent.putExtra("url", ((CourseVO) object).getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page 0 and replaces the list.
        page = 0;
        requestAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increment first so requestMore asks for the next page.
        page++;
        requestMore();
    }
}
