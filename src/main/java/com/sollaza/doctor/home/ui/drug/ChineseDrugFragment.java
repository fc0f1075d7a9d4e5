/*
 * Shows Chinese medicine categories as a two-level expandable list. Setup fetches the top-level
 * types from PharmacopeiaApi and gives them to a DrugAdapter. Each click on a collapsed group
 * clears the adapter's child rows and fetches that group's sub-types by its id. Expanding a group
 * collapses every other one, so at most one group is open. Clicking a child opens DrugListActivity
 * with that child's id, which is looked up in the list last fetched for the open group.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.base.BaseFragment;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.List;

public class ChineseDrugFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private ExpandableListView elistview;
    private DrugAdapter adapter;
    /**
     * Top-level types last parsed from the server, in the order given to the adapter. onGroupClick
     * maps a group position back to its id through this list.
     */
    private List<PharmacopeiaTypeVO> groupData;
    /**
     * Children of the most recently requested group only. Indexing it by childPosition in
     * onChildClick is correct because only one group can be open at a time.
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
    protected void initData(Bundle bundle, Bundle savedInstanceState) {
        adapter = new DrugAdapter(getContext());
        elistview.setAdapter(adapter);
        // The adapter is attached before the request so the success callback has a list view to
        // fill.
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

    /**
     * Fetches the top-level categories by calling getChineseType without an id. The shared
     * progress dialog is shown on start and dismissed on finish. A null parse result leaves the
     * adapter unchanged.
     */
    private void requestGroupType() {
        PharmacopeiaApi.getChineseType(getContext(), new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String result) {
                groupData = JSON.parseArray(result, PharmacopeiaTypeVO.class);
                if (null != groupData) {
                    adapter.setGroupListData(groupData);
                }
            }

            @Override
            public void onFailure(String msg) {
                T.showMsgS(getContext(), msg);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    private void requestChildType(long id) {
        // Clearing first keeps the group being expanded from showing rows of the previously opened
        // group while the request is in flight.
        adapter.clearChildListData();
        PharmacopeiaApi.getChineseType(getContext(), id, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Replaces childData wholesale, so any later child click resolves against the new
                // group's children.
                childData = JSON.parseArray(result, PharmacopeiaTypeVO.class);
                if (null != childData) {
                    adapter.setChildListData(childData);
                }
            }

            @Override
            public void onFailure(String msg) {
                T.showMsgS(getContext(), msg);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    //只展开一组
    @Override
    public void onGroupExpand(int groupPosition) {
        // Walks every group and collapses all but the one just expanded. For example, with 5
        // groups and group 2 expanding, groups 0, 1, 3 and 4 are collapsed.
        ExpandableListAdapter expandAdapter = elistview.getExpandableListAdapter();
        int count = expandAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (groupPosition != i) {
                elistview.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(getContext(), DrugListActivity.class);
        // Only childPosition is used; groupPosition is ignored because childData already belongs
        // to the single open group.
        long childId = childData.get(childPosition).getId();
        intent.putExtra("drug_id", childId);
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        long groupId = groupData.get(groupPosition).getId();
        // Requests children only when the group is about to open. Clicking an open group just lets
        // the list collapse it, with no request.
        if (!parent.isGroupExpanded(groupPosition)) {
            requestChildType(groupId);
        }
        //为false就是让点击事件继续往下传递下来，进一步处理
        //为true就是防止点击事件有继续传递的机会。即这次的子点击事件将不会继续点击了。
        return false;
    }

}
