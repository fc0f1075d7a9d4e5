/*
 * Fills specialty-content cells (doctor_guide_listview) from Guide_ProcontentBean items. Each cell
 * shows a source line, publish time and title, and applies a click flag from DataItemClickLog
 * looked up by page key and procontent_id. The list is held by reference and indexed directly.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.viewholder.ProContextViewHolder;
import com.sollaza.doctor.home.order.bean.Guide_ProcontentBean;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import java.util.List;

public class ProContextTableAdapter extends ViewHolerAdapter<ProContextViewHolder>{
	private List<Guide_ProcontentBean> m;
	private Context c;
	
	public ProContextTableAdapter(Context c, List<Guide_ProcontentBean> m) {
		super();
		this.c = c;
		setDatas(m);
	}
	
	public void setDatas(List<Guide_ProcontentBean> m){
		// This only swaps the list reference. The constructor uses it before any cell is bound.
		this.m = m;
	}
	@Override
	public int getCount() {
		return m.size();
	}
	@Override
	public Object getItem(int position) {
		return m.get(position);
	}
	@Override
	public ProContextViewHolder onCreateViewHolder(int position, ViewGroup parent) {
		// The cell is inflated with no parent, so the root's layout params from the XML are not
		// applied.
		ProContextViewHolder v = new ProContextViewHolder(LayoutInflater.from(c).inflate(R.layout.doctor_guide_listview, null));
		return v;
	}

	@Override
	public void onBindViewHolder(int position, ProContextViewHolder t) {
		Guide_ProcontentBean bean = m.get(position);
		// The author text is shown after a fixed "出处：" label.
		t.mTvProName.setText("出处："+StringUtils.onGetNotNullDate(bean.getAuthor()));
		t.mTvProTime.setText(""+StringUtils.onGetNotNullDate(bean.getPublish_time()));
		t.mTvProTitle.setText(""+bean.getTitle());
        // The key "ProContextPageView" plus procontent_id selects the stored click flag.
        boolean click=DataItemClickLog.getClickLog("ProContextPageView",bean.getProcontent_id());
        t.isClick(click);
	}


}
