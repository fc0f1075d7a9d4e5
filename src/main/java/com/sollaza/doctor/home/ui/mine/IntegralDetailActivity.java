/*
 * Pages through the user's point records in a pull-to-refresh list. Pulling down resets page to 0
 * and replaces the rows, while pulling up advances page and appends the next batch. page is shared
 * state, and each load-more that fails or is skipped rolls it back so the next pull asks for the
 * same page again. After every request finishes, the list's mode is set from hasNext, which turns
 * off pull-up once the server marks a page as the last.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.IntegralUseVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:积分明细
 */
public class IntegralDetailActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView ptrListView;
    private TextView emptyListMessage;

    /**
     * Starts false and is set from each successful response's last flag; onFinish reads it to
     * choose the pull mode.
     */
    private boolean hasNext;
    private final boolean NOT_MORE = false;
    private final boolean IS_MORE = true;
    /**
     * Page index starting at 0, sent with pageSize 20 on each request.
     */
    int page = 0;
    int pageSize = 20;

    private String orderBy, orderName;

    private IntegralListAdapter adapter;
    private List<IntegralUseVO> list = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("积分明细");
        setLeftIcon(R.mipmap.icon_back);
        ptrListView = (PullToRefreshListView) findView(R.id.integral_listView);
        emptyListMessage = (TextView) findView(R.id.integral_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);
        // The arguments (false, true) pick only the end-of-list loading layout, so these labels
        // apply to the pull-up footer alone.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        adapter = new IntegralListAdapter(this);
        ptrListView.setAdapter(adapter);
        // The first load asks for page 0 and replaces the rows.
        requsetData(false);
    }

    @Override
    protected void setListener() {
        ptrListView.setOnRefreshListener(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        requsetData(NOT_MORE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        requsetData(IS_MORE);
    }


    private void requsetData(final boolean isMore){
        if (CommonUtil.isNetworkError(this)){
            T.showMsgS(this, "网络连接错误,请检查网络");
            if (isMore){
                // Undoes the increment from onPullUpToRefresh; for example, page 2 is loaded,
                // pull-up moves it to 3, and being offline sets it back to 2.
                page--;
            }
            // Must be called even though no request was sent; otherwise the refresh indicator
            // keeps spinning.
            ptrListView.onRefreshComplete();
        }else{
            MineApi.postIntegralDetail(this, orderBy, orderName, page, pageSize, new ResponseHandler() {

                @Override
                public void onStart() {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                }

                @Override
                public void onSuccess(String responseString) {
                    // A refresh clears the old rows before parsing, so a null or empty response
                    // leaves the list empty.
                    if (!isMore){
                        adapter.clearListData();
                    }
                    if (responseString == null){
                        ptrListView.setEmptyView(emptyListMessage);
                    }else{
                        PageResponseVO pageVo = JSON.parseObject(responseString, PageResponseVO.class);
                        // hasNext is updated before the content is parsed, so onFinish sees the
                        // flag from this response.
                        hasNext = !pageVo.isLast();
                        list = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), IntegralUseVO.class);
                        if (list == null){
                            ptrListView.setEmptyView(emptyListMessage);
                        }else if (isMore){
                            adapter.addListData(list);
                        }else{
                            adapter.setListData(list);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(IntegralDetailActivity.this, errorMessage);
                    // Rolls back a failed load-more so that the next pull-up requests the same
                    // page again.
                    if (isMore){
                        page--;
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after both success and failure, so the indicator and the progress
                    // dialog are always cleared.
                    ptrListView.onRefreshComplete();
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // On the last page only pull-down stays enabled; while more pages remain, both
                    // directions are allowed.
                    if(hasNext){
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }
}
