/*
 * Shows a paged, pull-to-refresh list of discovery items for one category chosen by intent extras,
 * and lets the user filter, search, open an item or follow the category. initData reads the
 * extras, takes the follow state from lists cached in BaseInfoManager and makes the first request.
 * Filter, title-popup and pull-down callbacks reset page to 0 and call requestListData, which
 * replaces the adapter contents, while pull-up raises page and calls requestMoreList, which
 * appends. Both requests send the same query fields and set hasNext from the response, and hasNext
 * decides whether pull-up stays enabled. A login broadcast receiver, registered in initData and
 * unregistered in onDestroy, closes the login prompt dialog.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import com.sollaza.doctor.home.http.api.DiscoverApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.search.DiscoverSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.FollowVO;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.sollaza.doctor.home.widget.FilterPopWindow;
import com.sollaza.doctor.home.widget.TitlePopWindow;
import com.sollaza.doctor.home.widget.dialog.FilterDialogFragment;

import java.util.List;

/**
 * Describe 发现列表
 */
public class DiscoveryListActivity extends TitleActivity implements FilterDialogFragment.OnFilterListener, FilterPopWindow.OnChangeSearchListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Extra keys shared with SectionAdapter and DiscoverSearchActivity; KEY_DISCOVER_POSITION is
     * an index into whichever cached list type selects.
     */
    public static final String KEY_DISCOVER_SEC = "key_discover_section";
    public static final String KEY_DISCOVER_DEPT = "key_discover_dept";
    public static final String KEY_DISCOVER_POSITION = "key_discover_position";
    public static final String KEY_DISCOVER_TYPE = "key_discover_type";
    public static final String KEY_DISCOVER_DISEASE = "key_discover_disease";

    private PullToRefreshListView ptrListView;
    private DiscoveryListAdapter discoveryListAdapter;
    /**
     * Zero-based page index sent with every query; it is reset to 0 before a full reload and
     * raised by one for each pull-up.
     */
    private int page = 0;
    private int pageSize = 10;
    private FilterDialogFragment filterFragment;
    /**
     * Set from the latest response's isLast flag and read in onFinish to pick the refresh mode; it
     * stays false until a response arrives, so a failed first load leaves only pull-down enabled.
     */
    private boolean hasNext;
    private int filter;
    private String orderName;
    private String orderBy;
    /**
     * 1 and 2 select the cached list read in initData; any other value, including the default 0,
     * skips both lookups and leaves isFollow false.
     */
    private int type;
    private int deptsValue;
    private int sectsValue;
    private int diseaseId;
    private List<DictionaryVO> depts;
    private List<DictionaryVO> sections;
    private TitlePopWindow titlePopWindow;
    /**
     * Follow state shown by the right icon; it is flipped locally after each successful
     * saveInterest.
     */
    private boolean isFollow;
    private TextView emptyListMessage;
    private CommonDialog dialog;
    private UserBroadcastReceiver broadcastReceiver;

    @Override
    protected int getContentResId() {
        return R.layout.activity_discovery_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("全部");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg2(R.mipmap.icon_search);
        ptrListView = findView(R.id.discovery_listview);
        emptyListMessage = findView(R.id.discovery_list_message);
        emptyListMessage.setText(R.string.empty_message);
        ptrListView.setEmptyView(emptyListMessage);
        // The (false, true) arguments target only the end loading layout, so these labels apply to
        // pull-up load-more and the pull-down labels are left unchanged.
        ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
        initFilterFragment();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        type = intent.getIntExtra(KEY_DISCOVER_TYPE, 0);
        deptsValue = intent.getIntExtra(KEY_DISCOVER_DEPT, 0);
        sectsValue = intent.getIntExtra(KEY_DISCOVER_SEC, 0);
        int position = intent.getIntExtra(KEY_DISCOVER_POSITION, 0);
        // position indexes the cached section list here and must be within its range, or get
        // throws.
        if (type == 1) {
            sections = BaseInfoManager.getInstance().getSectionList(this);
            isFollow = sections.get(position).isFollow();
        }
        // Only type 2 gets a dropdown arrow on the title and a titlePopWindow, which is why
        // setListener and onViewClick check it for null.
        if (type == 2) {
            UserManager.getInstance().showGuide(this);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_spinner_arrow);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleTv.setCompoundDrawables(null, null, drawable, null);
            mTitleTv.setCompoundDrawablePadding(10);
            titlePopWindow = new TitlePopWindow(this, type, deptsValue);
            depts = BaseInfoManager.getInstance().getDeptList(this);
            isFollow = depts.get(position).isFollow();
        }

        if (isFollow) {
            setRightImg(R.mipmap.icon_collected);
        } else {
            setRightImg(R.mipmap.icon_collection);
        }

        discoveryListAdapter = new DiscoveryListAdapter(this);
        ptrListView.setAdapter(discoveryListAdapter);

        requestListData();
        //监听用户登录
        IntentFilter filter = new IntentFilter();
        // The same action string is matched in UserBroadcastReceiver.onReceive.
        filter.addAction("com.sollaza.mzyxy.action.LOGIN");
        broadcastReceiver = new UserBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void setListener() {
        mTitleTv.setOnClickListener(this);
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);
        if (titlePopWindow != null) {
            titlePopWindow.setOnChangeSearchListener(this);
        }
        filterFragment.setOnFilterListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_title_tv:
                if (type == 2 && titlePopWindow != null) {
                    titlePopWindow.showAsDropDown(mTitleBar);
                }
                break;
        }
    }

    @Override
    protected void onRightClick(View rigthTv) {
        switch (rigthTv.getId()) {
            case R.id.title_right_img:
                // Following needs a login; without one a dialog offers the login screen, and the
                // dialog is kept in a field so UserBroadcastReceiver can dismiss it once login
                // succeeds.
                if (!UserManager.getInstance().isLogin(this)) {
                    dialog = new CommonDialog(DiscoveryListActivity.this, getString(R.string.login_hint), "去登录", new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            Intent intent = new Intent(DiscoveryListActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }, "取消",
                            new CommonDialog.DialogClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setShouldUserProcess(true);
                    dialog.show();
                } else {
                    saveInterest();
                }
                break;
            case R.id.title_right_img2:
                // Passes the current query values so the search starts in the same category,
                // including any diseaseId picked from the title popup.
                Intent intent = new Intent(DiscoveryListActivity.this, DiscoverSearchActivity.class);
                intent.putExtra(KEY_DISCOVER_TYPE, type);
                intent.putExtra(KEY_DISCOVER_DEPT, deptsValue);
                intent.putExtra(KEY_DISCOVER_SEC, sectsValue);
                intent.putExtra(KEY_DISCOVER_DISEASE, diseaseId);
                startActivity(intent);
                break;
        }
    }

    private void initFilterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        filterFragment = (FilterDialogFragment) getSupportFragmentManager().findFragmentByTag("filterFragment");
        // Reuses a fragment already attached under the tag, such as one restored after recreation,
        // so a second copy is not added to the container.
        if (filterFragment == null) {
            filterFragment = new FilterDialogFragment(false);
            ft.add(R.id.discovery_filter_layout, filterFragment, "filterFragment");
        } else {
            ft.show(filterFragment);
        }
        ft.commit();
    }

    private void requestListData() {
        // Every caller sets page to 0 before this, so it loads the first page and replaces the
        // adapter's contents.
        DiscoverApi.queryDiscover(this, type, deptsValue, diseaseId, sectsValue, filter, orderBy, orderName, page, pageSize, null, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // Clearing happens before parsing, so the old rows are gone even when the response
                // yields no list.
                discoveryListAdapter.clearListData();
                PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                // Example: isLast true gives hasNext false, and onFinish then switches to
                // PULL_FROM_START, turning off load-more.
                hasNext = !data.isLast();
                // The content is serialized and parsed again to get typed ListVO objects, since
                // parsing into the raw PageResponseVO class does not bind the generic element
                // type.
                List<ListVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), ListVO.class);
                if (list == null) {
                    ptrListView.setEmptyView(emptyListMessage);
                } else {
                    discoveryListAdapter.setListData(list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(DiscoveryListActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator and hides the progress dialog, then enables pull-up
                // only while more pages remain.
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
     * Same query as requestListData, but for the page already raised by onPullUpToRefresh, and it
     * appends rows instead of replacing them.
     */
    private void requestMoreList() {
        DiscoverApi.queryDiscover(this, type, deptsValue, diseaseId, sectsValue, filter, orderBy, orderName, page,
                pageSize, null, new ResponseHandler() {
                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        PageResponseVO<ListVO> data = JSON.parseObject(responseString, PageResponseVO.class);
                        hasNext = !data.isLast();
                        List<ListVO> list = JSON.parseArray(JSON.toJSONString(data.getContent()), ListVO.class);
                        if (list == null) {
                            ptrListView.setEmptyView(emptyListMessage);
                        } else {
                            discoveryListAdapter.addListData(list);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Undoes the increment from onPullUpToRefresh so the next pull-up asks for
                        // the same page again; e.g. page 2 goes to 3 on pull-up and back to 2 on
                        // failure.
                        page--;
                        T.showMsgS(DiscoveryListActivity.this, errorMessage);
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

    private void saveInterest() {
        // Sends the current type, dept and section to the server; the response carries the updated
        // dept and section lists, which are written back to BaseInfoManager so later reads of the
        // cache see the new follow flags.
        DiscoverApi.saveSingleInterest(this, type, deptsValue, sectsValue, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                // The icon and isFollow are flipped based on the state before the call, not on
                // anything read from the response.
                if (!isFollow) {
                    T.showMsgS(DiscoveryListActivity.this, "关注成功");
                    setRightImg(R.mipmap.icon_collected);
                    isFollow = true;
                } else {
                    T.showMsgS(DiscoveryListActivity.this, "取消关注");
                    setRightImg(R.mipmap.icon_collection);
                    isFollow = false;
                }
                FollowVO followData = JSON.parseObject(responseString, FollowVO.class);
                if (followData != null) {
                    depts = followData.getDeptList();
                    sections = followData.getSectionList();
                    BaseInfoManager.getInstance().setDeptList(DiscoveryListActivity.this, JSON.toJSONString(followData.getDeptList()));
                    BaseInfoManager.getInstance().setSectionList(DiscoveryListActivity.this, JSON.toJSONString(followData.getSectionList()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(DiscoveryListActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onFilter(int filterType, String orderName, String orderBy) {
        this.filter = filterType;
        this.orderName = orderName;
        this.orderBy = orderBy;
        page = 0;
        requestListData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        requestListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page rises before the request; requestMoreList's failure handler lowers it again.
        page++;
        requestMoreList();
    }

    @Override
    public void onChangeSearch(int filterType, String filterName) {
        setTitleText(filterName);
        diseaseId = filterType;
        page = 0;
        requestListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one before lookup, so position 1 maps to adapter item 0.
        Object data = discoveryListAdapter.getItem(position - 1);
        // The instanceof check also skips the null that getItem returns while the adapter has no
        // list.
        if (data instanceof ListVO) {
            Intent intent = new Intent(this, DiscoveryDetailActivity.class);
            intent.putExtra("discover_detail_url", ((ListVO) data).getUrl());
            intent.putExtra("discover_detail_dataId", ((ListVO) data).getDataId());
            intent.putExtra("discover_detail_type", ((ListVO) data).getType());
            intent.putExtra("image", ((ListVO) data).getThumbnailUrl());
            intent.putExtra("title", ((ListVO) data).getTitle());
            intent.putExtra("content", ((ListVO) data).getAbstracts());
            intent.putExtra("url", ((ListVO) data).getUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in initData; the null check covers the case where it
        // was never created.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 用户信息变化的监听Receiver
     */
    private class UserBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The login dialog starts LoginActivity without dismissing itself, so it is closed
            // here once the login broadcast arrives.
            if ("com.sollaza.mzyxy.action.LOGIN".equals(intent.getAction())) {
                //登录成功，关闭Dialog
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

}
