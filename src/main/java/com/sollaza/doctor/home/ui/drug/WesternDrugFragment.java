/*
 * Shows western drug categories as an expandable list. Top-level groups are fetched when the
 * fragment's data is initialised. A group's children are fetched each time it is clicked while
 * collapsed. Expanding a group collapses every other one, so at most one is open. childData holds
 * the children from the latest child response, and a child tap uses it to pick the id passed to
 * DrugListActivity. Each request shows the progress dialog on start and dismisses it on finish.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.base.BaseFragment;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.List;

/**
 * Describe : 查询药品-西药
 */
public class WesternDrugFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private ExpandableListView elistview;
    private DrugAdapter adapter;
    /**
     * Top-level categories from the last successful group request; onGroupClick indexes it by
     * group position to get the category id.
     */
    private List<PharmacopeiaTypeVO> groupData;
    /**
     * Replaced by each successful child response, so it holds the children of the most recently
     * fetched group, whichever group that was.
     */
    private List<PharmacopeiaTypeVO> childData;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_elistview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        elistview = findView(R.id.view_elistview);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        adapter = new DrugAdapter(getContext());
        elistview.setAdapter(adapter);
        requestGroupType();
    }

    @Override
    protected void setListener() {
        elistview.setOnGroupExpandListener(this);
        elistview.setOnChildClickListener(this);
        elistview.setOnGroupClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    //请求网络进行分组数据获取
    private void requestGroupType() {
        PharmacopeiaApi.getWesternType(getContext(), new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // The adapter is updated only when parsing yields a non-null list.
                groupData = JSON.parseArray(responseString, PharmacopeiaTypeVO.class);
                if (null != groupData) {
                    adapter.setGroupListData(groupData);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(WesternDrugFragment.this.getContext(), errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    //根据分类id请求子类数据
    private void requestChildType(long id) {
        // Called before the request is sent, so the adapter's child data is cleared even when the
        // request then fails.
        adapter.clearChildListData();
        PharmacopeiaApi.getWesternType(getContext(), id, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                childData = JSON.parseArray(responseString, PharmacopeiaTypeVO.class);
                if (null != childData) {
                    adapter.setChildListData(childData);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(WesternDrugFragment.this.getContext(), errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    // 一类父布局同一时间只能展开一个
    @Override
    public void onGroupExpand(int groupPosition) {
        // The loop collapses every group except the one just expanded. For example, with 4 groups,
        // expanding group 2 collapses groups 0, 1 and 3.
        int count = elistview.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (groupPosition != i) {
                elistview.collapseGroup(i);
            }
        }
    }

    // 子条目点击跳转界面
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(getContext(), DrugListActivity.class);
        // The child is looked up in childData by childPosition alone; groupPosition is not used.
        long drugId = childData.get(childPosition).getId();
        intent.putExtra(DrugListActivity.KEY_DRUG_ID, drugId);
        getContext().startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

    //请求子条目数据
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        long groupId = groupData.get(groupPosition).getId();
        // Fetches only when the group is collapsed, that is when the click is about to expand it.
        // Clicking an open group collapses it without a request.
        if (!parent.isGroupExpanded(groupPosition)) {
            requestChildType(groupId);
        }
        // Returning false lets ExpandableListView carry out its own expand or collapse for this
        // click.
        return false;
    }
}
