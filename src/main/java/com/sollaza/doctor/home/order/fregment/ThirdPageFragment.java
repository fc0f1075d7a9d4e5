/*
 * Shows a list of five identical placeholder rows in a ListViewPlus and pops a toast with the
 * tapped row's position. onCreateView inflates the layout and calls initUI, which first fills
 * mPageListData and only then builds a PageInfoAdapter from it and binds that adapter to the list.
 */
package com.sollaza.doctor.home.order.fregment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.PageInfoAdapter;
import com.sollaza.doctor.home.order.util.DisplayUtil;
import com.sollaza.doctor.home.order.view.ListViewPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPageFragment extends Fragment

{

	/**
	 * Root view set in onCreateView; resizePageContentVIewSize looks the list up inside it, so
	 * initUI must only run after inflation.
	 */
	private View mthisView;

	private ListViewPlus page_content_listview;

	private List<Map<String, Object>> mPageListData = new ArrayList<Map<String, Object>>();

	private PageInfoAdapter mPageContentInfoAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mthisView = inflater.inflate(R.layout.doctor_viewpage_content, container, false);
		initUI();
		return mthisView;
	}
	

	/**
	 * Clears mPageListData and then adds five rows, so each call leaves exactly five rows.
	 */
	private void initShopListViewDate(){
		mPageListData.clear();
		for( int i = 0; i < 5; i++){
			
			// A fresh map per iteration keeps the five rows as separate objects that happen to
			// hold equal values.
			Map<String, Object> mPageContentDateMap =  new HashMap<String, Object>();
			
			mPageContentDateMap.put("img_logo", R.drawable.modules__home__vip__nearby_shop_starbucks_logo);
			
			mPageContentDateMap.put("titleMainData", "明天星巴克");
			
			mPageContentDateMap.put("titleDespData","咖啡");
			
			mPageListData.add(mPageContentDateMap);
		}
	}

	private void resizePageContentVIewSize(int screen_Width)
	{
		page_content_listview = (ListViewPlus) mthisView.findViewById(R.id.page_content_listview);

		mPageContentInfoAdapter = new PageInfoAdapter(mPageListData, getActivity());

		mPageContentInfoAdapter.setLayoutId(R.layout.doctor_content_list_item, mPageContentInfoAdapter.PAGE_CONTENT_VIEW_FLAG);

		page_content_listview.setAdapter(mPageContentInfoAdapter);

		// Turns off the overscroll effect at the top and bottom edges of the list.
		page_content_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

		page_content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
				// arg2 is the zero-based row position, so tapping the third row shows the fixed
				// prefix followed by 2.
				Toast.makeText(arg1.getContext(), "热点"+arg2,Toast.LENGTH_LONG).show();
			}
		});	
	}
	
	
	public void initUI()
	{
		int screen_Width = DisplayUtil.getScreenWidth(getActivity());
		
		// The rows are built before resizePageContentVIewSize creates the adapter from
		// mPageListData.
		initShopListViewDate();

		resizePageContentVIewSize(screen_Width);
	}
}
