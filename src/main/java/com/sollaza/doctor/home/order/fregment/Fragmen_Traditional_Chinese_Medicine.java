/*
 * Fragment that loads a two-level medicine category tree from
 * Doctor_Url.Traditional_Chinese_Medicine and shows it in an ExpandableListView. onCreateView
 * inflates the layout and finds the list, and then init sends an asynchronous GET with no
 * parameters. On success Jackson parses the reply into Western_MedicineBean, and an
 * ExpandableAdapter is built over its first-level list. The child-click listener reads from that
 * same parsed bean, so group and child positions index straight into tooltype_one and each group's
 * tooltype_two, and the chosen entry opens Doctor_MedicineActivity.
 */
package com.sollaza.doctor.home.order.fregment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineActivity;
import com.sollaza.doctor.home.order.bean.Tooltype_twoBean;
import com.sollaza.doctor.home.order.bean.Western_MedicineBean;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.pinnedheaderexpandable.ExpandableAdapter;
import com.sollaza.doctor.home.order.url.Doctor_Url;

public class Fragmen_Traditional_Chinese_Medicine extends Fragment{
	


	protected Context mContext;
	
	 //主体View
	protected View mMainView;
	private ExpandableListView explistview;
	private ExpandableAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext= activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_western_medicine, container,false);
		// The list must be found before init, because the success callback sets its adapter and
		// listener.
		explistview = (ExpandableListView) mMainView.findViewById(R.id.explistview);
		init();
		return mMainView;
	}

	// 获取中药
	private void init() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds: 60000 means 60 seconds.
		client.setTimeout(60000);

		RequestParams params = new RequestParams();
		final String url = Doctor_Url.Traditional_Chinese_Medicine;
		client.get(url, params,new DoctorJsonHttpResponseHandler(mContext, url) {

			@Override
			public void onSuccess(String data) {
			
				System.out.println("获得中药:" +data);
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					// Declared final so the click listener below can read the parsed bean.
					final Western_MedicineBean	mWestern_MedicineBean= objectMapper.readValue(data, new TypeReference<Western_MedicineBean>() {
					});
										// With an empty list no adapter is set. A missing list
										// throws here and is caught below.
										if (mWestern_MedicineBean.getTooltype_one().size()>0) {
						adapter=new ExpandableAdapter(getActivity(), mWestern_MedicineBean.getTooltype_one(), explistview);
						explistview.setAdapter(adapter);
					
						explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							
							@Override
							public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
								// For example, tapping the second child of the first group reads
								// tooltype_one[0].tooltype_two[1], and its title and type id
								// become the extras name and id.
								Tooltype_twoBean fii=mWestern_MedicineBean.getTooltype_one().get(groupPosition).getTooltype_two().get(childPosition);
								Intent intent = new Intent(getActivity(), Doctor_MedicineActivity.class);
								intent.putExtra("name", fii.getTitle());
								intent.putExtra("id", fii.getType_id());
								startActivity(intent);
								// Returning false reports the click as not consumed, after the
								// activity has already been started.
								return false;
							}
						});
					}	} catch (Exception e) {
					e.printStackTrace();
				}	
				
			
			}

		});

	}
}
