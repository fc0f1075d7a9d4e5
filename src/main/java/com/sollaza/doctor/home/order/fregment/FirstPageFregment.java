/*
 * Fragment that shows five fixed placeholder rows in a ListViewPlus and toasts the row position
 * when a row is tapped. onCreateView inflates the layout and then calls initUI. initUI fills
 * mPageListData with the row maps first and only then builds the PageInfoAdapter over that same
 * list, so the data is ready before the adapter is attached. Each row map holds a drawable id
 * under img_logo and two title strings under titleMainData and titleDespData.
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

public class FirstPageFregment extends Fragment {
	
    /**
     * Filled by initShopListViewDate and then handed to the adapter, so both share one list
     * instance.
     */
    private List<Map<String,Object>> mPageListData = new ArrayList<>();  
	private ListViewPlus page_content_listview;  //页面主体
	private PageInfoAdapter  mPageContentInfoAdapter; //adapter
	private View mthisView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// mthisView has to be set before initUI, because resizePageContentVIewSize looks up the
		// list inside it.
		mthisView = inflater.inflate(R.layout.doctor_viewpage_content, container,false);
		initUI();
		return mthisView;
	}
	
	/***
	 * 创建MAP 数据 list 
	 */
	
	private void initShopListViewDate(){
		// mPageListData is a field, so it is cleared first. A second onCreateView on the same
		// instance still gives five rows.
		mPageListData.clear();
		for (int i=0 ; i<5;i++){
			Map<String,Object> mPageContentDateMap = new HashMap<String,Object>();
			mPageContentDateMap.put("img_logo", R.drawable.modules__home__vip__nearby_shop_starbucks_logo);
			mPageContentDateMap.put("titleMainData", "科技星巴克");
			mPageContentDateMap.put("titleDespData","咖啡");
			mPageListData.add(mPageContentDateMap);
		}
	}
	
	/***
	 * 初始化主体模块 UI
	 */
	private void resizePageContentVIewSize(final int screen_Width) {
		page_content_listview = (ListViewPlus) mthisView.findViewById(R.id.page_content_listview);
		mPageContentInfoAdapter= new PageInfoAdapter(mPageListData, getActivity());
		// Gives the adapter the row layout together with its PAGE_CONTENT_VIEW_FLAG mode.
		mPageContentInfoAdapter.setLayoutId(R.layout.doctor_content_list_item, mPageContentInfoAdapter.PAGE_CONTENT_VIEW_FLAG);
		page_content_listview.setAdapter(mPageContentInfoAdapter);
		page_content_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		
		//热点点击
		page_content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				
				
				// arg2 is the row position, counted from zero, so tapping the third row shows the
				// text followed by 2.
				Toast.makeText(arg1.getContext(),
						"热点" + arg2, Toast.LENGTH_LONG).show();
			}
		});

	}


	/****
	 * 初始化UI控件
	 */
	public void initUI(){
		int screen_Width = DisplayUtil.getScreenWidth(getActivity());
		initShopListViewDate();
		resizePageContentVIewSize(screen_Width);
	}
}
