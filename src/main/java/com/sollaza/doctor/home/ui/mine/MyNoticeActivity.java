/*
 * Lists the user's notices one page at a time in a pull-to-refresh list and opens a notice's URL
 * in a detail screen when it is tapped. page holds the page index sent to the server, starting at
 * 0: pull-down resets it to 0 and reloads through getNoticeList, which replaces the adapter's
 * contents, while pull-up increments it and calls requestMore, which appends. Both requests store
 * in hasNext whether the server reports more pages, and their onFinish switches the list between
 * BOTH and PULL_FROM_START, so pull-up loading is offered only while more pages exist.
 */
package com.sollaza.doctor.home.ui.mine;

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
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.push.NoticeDetailActivity;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.NoticeVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.List;

public class MyNoticeActivity extends TitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView ptrListView;
    private MyNoticeAdapter adapter;
    private TextView emptyTv;
    /**
     * Index of the page last requested. It is rolled back by one when a load-more request cannot
     * be sent or fails, so the next pull-up asks for the same page again.
     */
    private int page;
    private int pageSize=10;
    /**
     * Starts false, so until a response says otherwise the list only allows pull-down.
     */
    private boolean hasNext;

    @Override
    protected int getContentResId() {
        return R.layout.activity_my_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("我的通知");
        setLeftIcon(R.mipmap.icon_back);

        ptrListView = (PullToRefreshListView)findView(R.id.notice_listview);
        emptyTv = (TextView)findView(R.id.notice_list_message);
        emptyTv.setText("您还没有消息");
        ptrListView.setEmptyView(emptyTv);
        // These labels are set on the bottom loading layout, the one shown while pulling up to
        // load more.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);  //第一个参数true是表示要操作的LoadingLayout是在顶部，而false为底部，
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        adapter = new MyNoticeAdapter(this);
        ptrListView.setAdapter(adapter);

        // The first load asks for page 0 because page has not been set yet.
        getNoticeList();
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
     * Reloads from the current page, which callers set to 0. Offline, the refresh indicator is
     * stopped so the list does not stay stuck in its refreshing state. On success the old items
     * are cleared before the new page is set, so a refresh never mixes pages; a null list leaves
     * the adapter empty and the empty-view text shows.
     */
    private void getNoticeList(){
        if(CommonUtil.isNetworkError(this)){
            T.showMsgS(this,"网络连接错误,请检查网络");
            ptrListView.onRefreshComplete();
        }else{
            MineApi.getUserNotice(this, page, pageSize, new ResponseHandler() {
                @Override
                public void onStart() {
                    if(!progress.isShowing())
                        progress.show();
                }

                @Override
                public void onSuccess(String responseString) {
                    adapter.clearListData();
                    PageResponseVO<NoticeVO> data = JSON.parseObject(responseString,PageResponseVO.class);
                    // For example, a first page with isLast false gives hasNext true, and onFinish
                    // then enables pull-up.
                    hasNext = !data.isLast();
                    List<NoticeVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()),NoticeVO.class);
                    if (list == null){
                        ptrListView.setEmptyView(emptyTv);
                    }else {
                        adapter.setListData(list);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(MyNoticeActivity.this,errorMessage);
                }

                @Override
                public void onFinish() {
                    ptrListView.onRefreshComplete();
                    if(progress.isShowing())
                        progress.dismiss();
                    if(hasNext){
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    /**
     * Requests the page that onPullUpToRefresh has already incremented, and appends its notices to
     * those already shown.
     */
    private void requestMore(){
        if(CommonUtil.isNetworkError(this)){
            T.showMsgS(this,"网络连接错误,请检查网络");
            page -= 1;
            ptrListView.onRefreshComplete();
        }else{
            MineApi.getUserNotice(this, page, pageSize, new ResponseHandler() {
                @Override
                public void onStart() {
                    if(!progress.isShowing())
                        progress.show();
                }

                @Override
                public void onSuccess(String responseString) {
                    PageResponseVO<NoticeVO> data = JSON.parseObject(responseString,PageResponseVO.class);
                    hasNext = !data.isLast();
                    List<NoticeVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()),NoticeVO.class);
                    if (list == null){
                        ptrListView.setEmptyView(emptyTv);
                    }else {
                        adapter.addListData(list);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    page -= 1;
                    T.showMsgS(MyNoticeActivity.this,errorMessage);
                }

                @Override
                public void onFinish() {
                    ptrListView.onRefreshComplete();                //调用onRefreshComplete()来告诉ListView数据加载完成了
                    if(progress.isShowing())
                        progress.dismiss();
                    if(hasNext){
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the adapter index, so position 1 reads the first
        // notice; the instanceof check also skips a null item.
        Object data = adapter.getItem(position-1);
        if(data instanceof NoticeVO){
            Intent intent = new Intent(this,NoticeDetailActivity.class);
            intent.putExtra("notice_url", ((NoticeVO) data).getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        getNoticeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page += 1;
        requestMore();
    }
}
