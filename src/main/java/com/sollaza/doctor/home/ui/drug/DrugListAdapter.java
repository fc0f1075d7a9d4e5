/*
 * Backs the drug list with PharmacopeiaTypeVO rows, each drawn as the Chinese name above the
 * company name with the more icon made visible. setListData sets the list reference, addListData
 * extends it in place, and clearListData empties it in place. Each of these calls notifies the
 * attached view. Until a list is set, the count is 0 and getItem returns null.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;

import java.util.List;

/**
 * Describe : 药品列表适配器
 */
public class DrugListAdapter extends BaseAdapter {

    /**
     * Null until setListData. After that it is the caller's own list object, so addListData and
     * clearListData change that object and need it to be mutable.
     */
    private List<PharmacopeiaTypeVO> lists;
    private Context mContext;

    public DrugListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return (null != lists ? lists.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (null != lists ? lists.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the tag. Recycled rows fetch that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medicine_group, null);
            holder.topTv = convertView.findViewById(R.id.medicine_group_top_tv);
            holder.bottomTv = convertView.findViewById(R.id.medicine_group_bottom_tv);
            holder.groupImg = convertView.findViewById(R.id.medicine_group_img);
            holder.moreIv = convertView.findViewById(R.id.medicine_group_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PharmacopeiaTypeVO data = lists.get(position);
        if (null != data) {
            holder.topTv.setText(data.getCnName());
            holder.bottomTv.setText(data.getCompanyName());
            holder.moreIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setListData(List<PharmacopeiaTypeVO> listData) {
        // Keeps the passed list itself, not a copy.
        this.lists = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<PharmacopeiaTypeVO> listData) {
        this.lists.addAll(listData);
        notifyDataSetChanged();
    }

    public void clearListData() {
        // Does nothing and sends no notification when no list has been set yet.
        if (null != lists) {
            this.lists.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView topTv;
        TextView bottomTv;
        ImageView groupImg;
        ImageView moreIv;
    }
}
