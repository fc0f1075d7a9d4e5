/*
 * Lists PharmacopeiaTypeVO entries in item_medicine_group rows, with the getCnName value on top,
 * the company name below and the moreIv image shown. setListData stores the list by reference,
 * addListData appends to it, and clearListData empties it; each refreshes the view.
 */
package com.sollaza.doctor.home.ui.mine;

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

public class CollectionSearchDrugListAdapter extends BaseAdapter {

	private List<PharmacopeiaTypeVO> lists;
	private Context mContext;

	public CollectionSearchDrugListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row root's layout attributes are not applied by
			// the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medicine_group, null);
			holder.topTv = (TextView) convertView.findViewById(R.id.medicine_group_top_tv);
			holder.bottomTv = (TextView) convertView.findViewById(R.id.medicine_group_bottom_tv);
			holder.groupImg = (ImageView) convertView.findViewById(R.id.medicine_group_img);
			holder.moreIv = (ImageView) convertView.findViewById(R.id.medicine_group_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PharmacopeiaTypeVO data = lists.get(position);
		// Only non-null entries are bound; a null one leaves the row's views as they were.
		if (data != null) {
			holder.topTv.setText(data.getCnName());
			holder.bottomTv.setText(data.getCompanyName());
			// Visibility is set on every bind, so reused rows always show the moreIv image.
			holder.moreIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setListData(List<PharmacopeiaTypeVO> listData) {
		lists = listData;
		notifyDataSetChanged();
	}

	public void addListData(List<PharmacopeiaTypeVO> listData) {
		// Needs an earlier setListData with a modifiable list; the entries keep their order after
		// the current ones.
		lists.addAll(listData);
		notifyDataSetChanged();
	}

	public void clearListData() {
		if (lists != null) {
			lists.clear();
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
