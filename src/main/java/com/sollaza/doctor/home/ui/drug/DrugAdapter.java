/*
 * Two separate lists back this expandable adapter: the top categories, and one child list that
 * every group shares. Children are looked up by child position alone, so each group reports the
 * same count and rows. setGroupListData and setChildListData replace a list by reference and
 * refresh, while clearChildListData empties the held child list in place.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.List;

/**
 * Describe : 药典分类适配器. Groups are the top categories; the children are the one list loaded
 * for the open group. The fragments keep one group open and clear the list before loading another
 * group's, so only the open group shows them.
 */
public class DrugAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<PharmacopeiaTypeVO> groupList;
    private List<PharmacopeiaTypeVO> childList;

    public DrugAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return (null != groupList ? groupList.size() : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group gets the same count: with 3 groups and a child list of 5, each group reports
        // 5.
        return (null != childList ? childList.size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group list must be set first; the group count is 0 before that, so the list view has
        // no group to ask for.
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored because there is only one child list.
        return childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medicine_group, null);
            // findViewById infers its return type here, so no casts are needed.
            holder.topTv = convertView.findViewById(R.id.medicine_group_top_tv);
            holder.bottomTv = convertView.findViewById(R.id.medicine_group_bottom_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A category has a name only; the company line of a drug row stays hidden.
        holder.topTv.setText(groupList.get(groupPosition).getCnName());
        holder.bottomTv.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows keep no holder, so the name view is looked up again on each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_medicine_child_layout, null);
        }
        TextView nameTv = convertView.findViewById(R.id.medicine_chilid_name);
        nameTv.setText(childList.get(childPosition).getCnName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setGroupListData(List<PharmacopeiaTypeVO> listData) {
        this.groupList = listData;
        notifyDataSetChanged();
    }

    public void setChildListData(List<PharmacopeiaTypeVO> listData) {
        // The list is kept by reference, so the caller's later changes show after the next
        // refresh.
        this.childList = listData;
        notifyDataSetChanged();
    }

    public void clearChildListData() {
        if (null != childList) {
            // clear() empties the caller's own list, because it was kept by reference. A null list
            // is left as it is, and no refresh is sent.
            this.childList.clear();
            notifyDataSetChanged();
        }
    }

    private class GroupHolder {
        TextView topTv;
        TextView bottomTv;
    }
}
