/*
 * Shows the newest courses in a pull-to-refresh list, loaded page by page from CourseApi. initData
 * builds the adapter and loads page 0. Pulling down resets page to 0 and replaces the rows;
 * pulling up increments page and appends the next page. Both request paths share the page counter
 * and hasNext, and their onFinish callbacks use hasNext to switch pull-up on or off. Tapping a row
 * opens CourseDetailActivity with that course's fields as extras.
 */
package com.sollaza.doctor.home.ui.course;

import android.content.Intent;
import android.os.Bundle;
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
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.List;

/**
 * 最新课程
 */
public class NewCourseActivity extends TitleActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView ptrListView;
    private TextView emptyListMessage;
    /**
     * Zero-based page index sent with every request. Pull-down resets it to 0, pull-up advances
     * it, and a failed load-more rolls it back.
     */
    private int page = 0;
    private CourseListAdapter courseAdapter;
    /**
     * Set from each successful response as the inverse of its last-page flag. A failed request
     * leaves it unchanged, so the pull mode stays as it was.
     */
    private boolean hasNext;

    @Override
    protected int getContentResId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("最新课程");
        setLeftIcon(R.mipmap.icon_back);
        ptrListView = findView(R.id.course_listview);

        emptyListMessage = findView(R.id.course_list_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);

        // With includeStart false and includeEnd true, these labels apply only to the pull-up
        // load-more footer, not to the pull-down header.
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
        requestLastestCourse();
    }

    @Override
    protected void setListener() {
        ptrListView.setOnItemClickListener(this);
        ptrListView.setOnRefreshListener(this);
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * Loads the page held in page and replaces the adapter contents. It serves the first load and
     * pull-down, both of which ask for page 0.
     */
    private void requestLastestCourse() {
        CourseApi.requestNewCourse(this, page, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // The old rows are dropped before parsing, so a null content list leaves the list
                // empty and the empty view shows.
                courseAdapter.clearListData();

                PageResponseVO<CourseVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();

                // The page is parsed with the raw PageResponseVO class, so its content items are
                // untyped. Serializing them back to JSON and parsing as CourseVO gives a typed
                // list.
                List<CourseVO> list = JSON.parseArray(
                        JSON.toJSONString(data.getContent()), CourseVO.class);
                if (list == null) {
                    ptrListView.setEmptyView(emptyListMessage);
                } else courseAdapter.setListData(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(NewCourseActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. It stops the refresh animation and hides the
                // dialog. It then allows pull-up (BOTH) only when more pages remain, and otherwise
                // only pull-down.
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
     * Fetches the next page and appends it to the existing rows. onPullUpToRefresh has already
     * incremented page before this runs.
     */
    private void requestMore() {
        CourseApi.requestNewCourse(this, page, new ResponseHandler() {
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
                // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                // same page again. For example, page 2 becomes 3, the request fails, and page
                // returns to 2.
                page--;
                T.showMsgS(NewCourseActivity.this, errorMessage);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position is one ahead of the adapter index, so row position 1 maps to adapter
        // item 0.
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
        page = 0;
        requestLastestCourse();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        requestMore();
    }

}
