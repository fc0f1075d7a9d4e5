/*
 * Shows an information list for one department, loaded in chunks that grow by 10. Pulling down
 * reloads the first 10 items. Pulling up asks for pageSize + 10 items. Both go through
 * onReLoaderPager(size), which always requests from offset 0. A non-empty successful reply stores
 * size as the new pageSize and replaces the adapter; any other reply shows the error view. Tapping
 * a row opens the information detail screen and requests that item's read count, which is then
 * written back into the row.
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
import com.sollaza.doctor.home.activity.adapter.InfoAdapter;
import com.sollaza.doctor.home.bean.InfoVO;
import com.sollaza.doctor.home.bean.InfomationVO;
import com.sollaza.doctor.home.bean.ReadCountVO;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_HomeinformationActivity;
import com.sollaza.doctor.home.utils.DLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("ALL")
public class InformationPageView extends LinearLayout {

    public static final String TABLE_NAME = "InformactionPageView";

    private InfoAdapter mAdapter;
    public int position;

    public InfoVO mInformations = new InfoVO();

    /**
     * Number of items currently loaded; it changes only after a non-empty successful load.
     * Example: at 10, a pull-up asks for 20; success sets 20, while failure keeps 10, so the next
     * pull-up asks for 20 again.
     */
    private int pageSize = 10;

    PullToRefreshListView mPtr;
    ListView mListView;
    private Activity mActivity;
    private int depId;

    private View mErrorView;

    @SuppressLint("InflateParams")
    public InformationPageView(Activity mActivity, int dep) {
        super(mActivity);
        depId = dep;

        this.mActivity = mActivity;

        View v = LayoutInflater.from(mActivity).inflate(R.layout.fragment_infromation_content_view, null);
        mPtr = findViewById(v, R.id.rotate_header_list_view);
        mListView = mPtr.getRefreshableView();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 减去下拉刷新的 HeaderView
                InfomationVO mInformation = (InfomationVO) mAdapter.getItem(position - 1);
                // Redraws the list before the count request, so the adapter is asked again for
                // current rows.
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
                // 增加阅读量
                getReadCount(1, mInformation.getInformation_id(), position - 1);
                Intent intent = new Intent(getContext(), Doctor_HomeinformationActivity.class);
                intent.putExtra("id", mInformation.getInformation_id() + "");
                intent.putExtra("url", mInformation.getData_url());
                intent.putExtra("title", mInformation.getTitle());
                intent.putExtra("imgurl", mInformation.getThumbnail());
                intent.putExtra("summary", mInformation.getSummary());
                intent.putExtra("category", 1);
                intent.putExtra("type", "2");

                mActivity.startActivity(intent);
            }
        });
        LayoutParams phLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(phLp);

        mErrorView = LayoutInflater.from(mActivity).inflate(R.layout.default_error_page_view, null);

        mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            // 刷新监听，用户下拉时会 调用此
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int size = 10;
                        // Pull-down resets to the first 10 items; on success pageSize returns to
                        // 10, however many were loaded before.
                        onReLoaderPager(size);
                    }
                }, 1000);

            }

            @Override
            // 当用户上拉时，会调用此方法加载更多数据
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        int size = pageSize + 10;  //每页大小增加10

                        onReLoaderPager(size);

                    }
                }, 500);
            }
        });

        addView(v);

    }

    public <T> T findViewById(View v, int redId) {
        return (T) v.findViewById(redId);

    }

    public void onReLoaderPager(final int size) {

        DLog.d("showViewData 科室ID -- " + depId);
        // Offset is always 0, so each load fetches the whole list again at the requested size
        // instead of appending a page.
        NetworkClient.createDoctorHomeApi().onGetInformationAction(0, size, depId, new Callback<InfoVO>() {

            @Override
            public void success(InfoVO bean, Response response) {
                // The indicator is closed for every reply, whether or not it holds data.
                if (mPtr != null) {
                    mPtr.onRefreshComplete();
                }
                DLog.d(" json -- " + response.getBody().toString());

                if (bean != null && bean.status == HttpCode.SUCCESS && bean.information != null && bean.information.size() > 0) {
                    pageSize = size;  //赋值为当前size值
                    mAdapter = new InfoAdapter(mActivity, bean);
                    // A new adapter is created on each successful load; getReadCount updates
                    // whichever adapter is current when its reply arrives.
                    mPtr.setAdapter(mAdapter);
                } else {
                    DLog.d("访问数据失败 is null");
                    // An empty or unsuccessful reply leaves pageSize unchanged.
                    mPtr.setEmptyView(mErrorView);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the indicator is closed only while the view is refreshing.
                if (mPtr.isRefreshing()) {
                    mPtr.onRefreshComplete();
                }
                DLog.d("访问数据失败 error code " + error.getMessage());
                mPtr.setEmptyView(mErrorView);
            }
        });
    }

    /**
     * Reloads the same number of items already shown, so a refresh does not shrink the list.
     */
    public void onReLoaderPager() {
        onReLoaderPager(pageSize);
    }

    /**
     * position indexes the adapter directly; the reply stores the count as a string on that item
     * and redraws, while a failed request only logs.
     */
    private void getReadCount(int type, long json_id, final int position) {
        NetworkClient.createDoctorHomeApi().onGetReadCount(type, json_id, new Callback<ReadCountVO>() {

            @Override
            public void success(ReadCountVO data, Response response) {
                if (data != null) {
                    int count = data.getReadCount();
                    if (mAdapter != null) {
                        ((InfomationVO) mAdapter.getItem(position)).setRead_count(count + "");
                        mAdapter.notifyDataSetChanged();
                    }

                    Log.d("msg", "阅读量 = " + data.getReadCount());
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("msg", "服务器错误");
            }
        });
    }
}
