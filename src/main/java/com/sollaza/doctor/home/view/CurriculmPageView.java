/*
 * Lists one department's courses in a pull-to-refresh list and opens a course's detail screen when
 * a row is tapped. Each load first asks the server for current courses and then, whatever the
 * outcome, for older courses with the same paging values. Both results go into one CourseAdapter,
 * with current courses typed 0 and older ones typed 1. Pull-down clears the list and reloads from
 * pageNo 0, while pull-up advances pageNo. A tap also fetches the course's read count and writes
 * it back into the tapped row.
 */
package com.sollaza.doctor.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.CourseAdapter;
import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.bean.CourseVO;
import com.sollaza.doctor.home.bean.CoursesVO;
import com.sollaza.doctor.home.bean.ReadCountVO;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_CourseDetailActivity;
import com.sollaza.doctor.home.utils.DLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CurriculmPageView extends LinearLayout {
    public static final String DATA_TABLE_NAME = "CurriculmPageView";

    PullToRefreshListView mPtr;
    ListView mListView;
    private Activity mActivity;
    private View mErrorView;
    public CourseAdapter mAdapter;
    public int position;
    public CoursesVO mCourses = new CoursesVO();
    /**
     * Both requests ask for this many courses; pull-up advances pageNo by a literal 10 equal to
     * this size, giving 0, 10, 20 and so on.
     */
    int pagesize = 10;
    public int pageNo = 0;
    private int depId; // Department ID

    /**
     * 填充课程页面
     *
     * @param mActivity
     * @param dep
     */
    @SuppressLint("InflateParams")
    public CurriculmPageView(Activity mActivity, int dep) {
        super(mActivity);
        depId = dep;
        this.mActivity = mActivity;

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_infromation_content_view, null);
        mPtr = findViewById(contentView, R.id.rotate_header_list_view);
        mListView = mPtr.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The adapter item is taken at index - 1, so a click at list position 1 reads
                // course 0; the same shifted index goes to getReadCount so the count lands on the
                // clicked row.
                CourseVO courseVO = (CourseVO) mAdapter.getItem(index - 1);
                int type = courseVO.getType();
                // Current (type 0) and older (type 1) courses both open
                // Doctor_CourseDetailActivity with the id, title, thumbnail and summary extras.
                if (type == 0) {
                    Intent intent = new Intent(getContext(), Doctor_CourseDetailActivity.class);
                    intent.putExtra("id", courseVO.getCourse_id() + "");
                    intent.putExtra("title", courseVO.getTitle());
                    intent.putExtra("imgurl", courseVO.getThumbnail());
                    intent.putExtra("summary", courseVO.getSummary());
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), Doctor_CourseDetailActivity.class);
                    intent.putExtra("id", courseVO.getCourse_id() + "");
                    intent.putExtra("title", courseVO.getTitle());
                    intent.putExtra("imgurl", courseVO.getThumbnail());
                    intent.putExtra("summary", courseVO.getSummary());
                    mActivity.startActivity(intent);
                }
                // Course ids are held as strings; a non-numeric id makes Long.parseLong throw
                // NumberFormatException, after the detail screen has already been started.
                getReadCount(3, Long.parseLong(courseVO.getCourse_id()), index - 1);
            }
        });
        this.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                )
        );

        // The error page is inflated once here and appears only when showPageDatas sets it as the
        // list's empty view.
        mErrorView = LayoutInflater.from(mActivity).inflate(R.layout.default_error_page_view, null);
        initViews();

        this.addView(contentView);
    }

    public <T> T findViewById(View view, int id) {
        // The cast is unchecked and takes whatever type the caller assigns; a wrong target type
        // fails with ClassCastException at that assignment.
        return (T) view.findViewById(id);
    }

    public void initViews() {
        mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pulls wait 1000 ms before loading; pull-down resets pageNo and empties the
                // adapter first, so the reload starts from an empty list.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 0;
                        if (mAdapter != null) {
                            mAdapter.clearData();
                        }
                        onReLoaderPager(pageNo);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = pageNo + 10;
                        onReLoaderPager(pageNo);
                    }
                }, 1000);
            }
        });
    }

    private void showPageDatas() {
        // Runs after every older-course response, whether it succeeds or fails: a null or empty
        // adapter switches the list to the error page.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            DLog.d("Curriculum -- 没有展示的数据。");
            mPtr.setEmptyView(mErrorView);
        }
    }

    /**
     * This pageNo shadows the field and is final, so both callbacks use the value the load started
     * with even if a later pull changes the field.
     */
    public void onReLoaderPager(final int pageNo) {
        DLog.d("onReLoaderPager 科室ID -- " + depId);
        final DoctorHomeApi api = NetworkClient.createDoctorHomeApi();

        // Handles the older-course response, which is the last step of every load, so only this
        // callback ends the refresh animation, on success and on failure.
        final Callback<CoursesVO> callback = new Callback<CoursesVO>() {

            @Override
            public void success(CoursesVO bean, Response response) {
                mPtr.onRefreshComplete();
                if (bean != null && bean.status == HttpCode.SUCCESS) {
                    if (bean.getCourses() != null && bean.getCourses().size() > 0) {
                        for (int i = 0; i < bean.getCourses().size(); i++) {
                            ((CourseVO) bean.getCourses().get(i)).setType(1);
                        }

                        if (pageNo == 0) {
                            ((CourseVO) bean.getCourses().get(0)).setTop(true); // 把第一页第一条设置成置顶信息 -- hardcode
                        }

                        // If the current-course step made no adapter, the older courses create it;
                        // otherwise they are appended after the current ones. Example: pull-down
                        // with current [A, B] and older [C, D] shows A, B, C, D, with C marked as
                        // top.
                        if (mAdapter == null) {
                            mAdapter = new CourseAdapter(mActivity, bean);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.addData(bean);
                        }
                    }
                }
                showPageDatas();
            }

            @Override
            public void failure(RetrofitError error) {
                mPtr.onRefreshComplete();
                showPageDatas();
            }
        };

        // The older-course request is sent only after this one answers, so within each load the
        // current courses come before the older ones in the adapter.
        api.onGetCurriculmAction(pageNo, pagesize, depId, new Callback<CoursesVO>() {

            @Override
            public void success(CoursesVO bean, Response response) {
                if (bean != null && bean.status == HttpCode.SUCCESS) {
                    if (bean.getCourses() != null && bean.getCourses().size() > 0) {
                        for (int i = 0; i < bean.getCourses().size(); i++) {
                            ((CourseVO) bean.getCourses().get(i)).setType(0);
                        }

                        // A non-empty current-course response for page 0 replaces the adapter,
                        // later pages are appended, and the older courses are then added to it.
                        if (mAdapter == null || pageNo == 0) {
                            mAdapter = new CourseAdapter(mActivity, bean);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.addData(bean);
                        }
                    }
                }
                api.onGetOlderCurriculmAction(pageNo, pagesize, depId, callback);

            }

            @Override
            public void failure(RetrofitError error) {
                // 获取当前课程失败时直接获取往期课程
                api.onGetOlderCurriculmAction(pageNo, pagesize, depId, callback);
            }
        });
    }

    private void getReadCount(int type, long dataId, final int position) {
        DoctorHomeApi api = NetworkClient.createDoctorHomeApi();
        // Read-count type 3 comes from the item click; on success the count is stored as a string
        // on the row at position and the list is redrawn, and a failure is only logged.
        api.onGetReadCount(type, dataId, new Callback<ReadCountVO>() {

            @Override
            public void failure(RetrofitError arg0) {
                Log.d("msg", "服务器错误");
            }

            @Override
            public void success(ReadCountVO data, Response arg1) {
                if (data != null) {
                    int readCount = data.getReadCount();
                    if ((mAdapter != null)) {
                        ((CourseVO) mAdapter.getItem(position)).setRead_count(readCount + "");
                        mAdapter.notifyDataSetChanged();
                    }
                    Log.d("msg", "阅读量 = " + data.getReadCount());
                }
            }
        });
    }
}
