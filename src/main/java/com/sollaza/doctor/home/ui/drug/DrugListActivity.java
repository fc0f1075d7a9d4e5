/*
 * Shows a paged, pull-to-refresh list of drugs for the drug id passed in the starting intent, and
 * opens a detail screen when a row is tapped. initData reads the id and makes the first request.
 * Pulling down resets page to 0 and reloads, replacing the adapter's rows. Pulling up increments
 * page and appends the next page. Both request callbacks write the shared hasNext flag, and each
 * onFinish uses it to allow pull-up while the server says more pages exist, or else pull-down
 * only.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.List;

public class DrugListActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the id that callers pass in; initData reads it with a default of 0 when
     * absent.
     */
    public static final String KEY_DRUG_ID = "drug_id";
    private PullToRefreshListView ptrListView;
    private DrugListAdapter adapter;
    private long drugId;
    /**
     * Set from the inverse of the response's isLast flag after every successful page, and kept
     * unchanged when a request fails.
     */
    private boolean hasNext;
    /**
     * Zero-based page index sent by requestMoreList; set to 0 by pull-down and incremented by
     * pull-up before the request.
     */
    private int page;
    private int pageSize = 10;

    @Override
    protected int getContentResId() {
        return R.layout.activity_drug_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("药品名称");
        setLeftIcon(R.mipmap.icon_back);
        ptrListView = findView(R.id.drug_listview);
        // The (false, true) arguments select only the end (pull-up) loading layout, so these
        // labels are shown while loading more and the start layout keeps its defaults.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        drugId = intent.getLongExtra(KEY_DRUG_ID, 0);
        adapter = new DrugListAdapter(this);
        ptrListView.setAdapter(adapter);
        // The first load's onFinish sets the list mode, which decides whether pull-up paging is
        // available at all.
        requestDrugData();
    }

    @Override
    protected void setListener() {
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    //请求网络数据
    private void requestDrugData() {
        // This overload sends no page or size arguments; a successful response replaces the
        // adapter's rows rather than appending to them.
        PharmacopeiaApi.getDrugList(this, drugId, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                adapter.clearListData();
                // Parsing into the raw PageResponseVO class leaves the content elements untyped,
                // so the next line serializes them again and parses them as PharmacopeiaTypeVO.
                PageResponseVO<PharmacopeiaTypeVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                hasNext = !data.isLast();
                List<PharmacopeiaTypeVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), PharmacopeiaTypeVO.class);
                adapter.setListData(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(DrugListActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, so the pull indicator always
                // stops. On failure the mode is chosen from the previous hasNext value.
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

    //分页
    private void requestMoreList() {
        // Passes null for the third argument, plus the current page and a page size of 10.
        PharmacopeiaApi.getDrugList(this, drugId, null, page, pageSize, new ResponseHandler() {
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
                // Appends to the list the adapter already holds, so a first load must have
                // supplied that list through setListData.
                adapter.addListData(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Undoes the increment made in onPullUpToRefresh, so a retry asks for the same
                // page again. For example, if page 2 fails, page goes back to 1 and the next
                // pull-up requests 2 again.
                if (page > 0) {
                    page--;
                }
                T.showMsgS(DrugListActivity.this, errorMessage);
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 lets the next pull-up request page 1 after the reload.
        page = 0;
        requestDrugData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        requestMoreList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh ListView puts its header view at position 0, so list position 1 is
        // adapter item 0.
        Object data = adapter.getItem(position - 1);
        if (data instanceof PharmacopeiaTypeVO) {
            Intent intent = new Intent(this, DrugDetailActivity.class);
            // The row's URL is sent under two keys, with the Chinese name as title and the company
            // name as content.
            intent.putExtra("drug_detail_url", ((PharmacopeiaTypeVO) data).getUrl());
            intent.putExtra("drug_detail_id", ((PharmacopeiaTypeVO) data).getId());
            intent.putExtra("title", ((PharmacopeiaTypeVO) data).getCnName());
            intent.putExtra("content", ((PharmacopeiaTypeVO) data).getCompanyName());
            intent.putExtra("url", ((PharmacopeiaTypeVO) data).getUrl());
            startActivity(intent);
        }
    }
}
