/*
 * Shows a list of IntegralUseVO records as rows from item_integral_list, each with its content
 * text, a signed points value coloured by sign, and its creation time. The list is supplied with
 * setListData, which stores the caller's list by reference. addListData appends to that same list
 * and clearListData empties it, so both also change the caller's list. A null list counts as empty
 * in getCount and getItem.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.DateUtil;
import com.sollaza.doctor.home.vo.IntegralUseVO;

import java.util.Date;
import java.util.List;

public class IntegralListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stays null until setListData runs, so addListData needs setListData to have been called
	 * first.
	 */
	private List<IntegralUseVO> lists;
	
	public IntegralListAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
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
		IntegralUseVO data = lists.get(position);
		ViewHolder holder = null;
		// A row is inflated and its three TextViews are looked up only once; the holder rides on
		// the view's tag so recycled rows skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_list, null);
			
			holder.useTv = (TextView) convertView.findViewById(R.id.integral_item_use_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.integral_item_time_tv);
			holder.integralTv = (TextView) convertView.findViewById(R.id.integral_item_integral_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.useTv.setText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent());
		// A positive value gets a "+" and the main colour; zero and negatives print as-is in
		// black, e.g. 5 becomes "+5", -3 stays "-3" and 0 stays "0".
		if(data.getIntegral() > 0) {
			holder.integralTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
			holder.integralTv.setText("+"+data.getIntegral());
		}
		if(data.getIntegral() <= 0) {
			holder.integralTv.setTextColor(mContext.getResources().getColor(R.color.black_font));
			holder.integralTv.setText(""+data.getIntegral());
		}
		
		// createTime is read as epoch milliseconds in a string; an empty value shows blank, and
		// non-numeric text throws NumberFormatException from parseLong.
		holder.timeTv.setText(TextUtils.isEmpty(data.getCreateTime()) ? "" : 
			DateUtil.format(new Date(Long.parseLong(data.getCreateTime())), "yyyy-MM-dd HH:mm:ss"));
		
		return convertView;
	}
	
	public void setListData(List<IntegralUseVO> list) {
		this.lists = list;
		notifyDataSetChanged();
	}
	
	public void addListData(List<IntegralUseVO> list) {
		this.lists.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clearListData() {
		if(lists != null) {
			lists.clear();
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		TextView useTv;
		TextView timeTv;
		TextView integralTv;
	}
}
