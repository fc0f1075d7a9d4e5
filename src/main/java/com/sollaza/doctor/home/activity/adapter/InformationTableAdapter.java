/*
 * Binds a list of Information items into cells built from table_home_item_information_view through
 * the ViewHolerAdapter hooks. Each cell shows title and publish time, and its title header is
 * always hidden. The holder's click state comes from DataItemClickLog under a fixed page key and
 * the item's information_id.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.viewholder.InformationViewHolder;
import com.sollaza.doctor.home.bean.Information;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import java.util.List;

public class InformationTableAdapter extends ViewHolerAdapter<InformationViewHolder>{
	private List<Information> m;
	private Context c;
	
	public InformationTableAdapter(Context c, List<Information> m) {
		super();
		this.c = c;
		setAdapterDatas(m);
	}
	@Override
	public Object getItem(int position) {
		return m.get(position);
	}
	/**
	 * 绑定数据
	 * @param ms
	 */
	public void setAdapterDatas(List<Information> ms){
		// This replaces the list reference and notifies the adapter, so a new list is picked up on
		// the next layout. The constructor also sets its first list this way.
		this.m = ms;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// m is dereferenced directly, so a null list passed to setAdapterDatas fails here.
		return m.size();
	}
	@Override
	public InformationViewHolder onCreateViewHolder(int position, ViewGroup parent) {
		InformationViewHolder v = new InformationViewHolder(LayoutInflater.from(c).inflate(R.layout.table_home_item_information_view, null));
		return v;
	}

	@Override
	public void onBindViewHolder(int position, InformationViewHolder t) {
		Information i = m.get(position);
		// Cells here never show the section title that the mixed home table uses.
		t.rootInformaitonTitleView.setVisibility(View.GONE);
		t.mTvInformationTitle.setText(""+i.title);
		t.mTvInformationTime.setText(""+i.publish_time);
        // The log is keyed by the literal "InformactionPageView" with information_id. Calls must
        // use the same spelling to match entries.
        boolean click=DataItemClickLog.getClickLog("InformactionPageView",i.information_id);
        t.isClick(click);
	}


}
