/*
 * Fragment that fetches a two-level medicine category tree through the Retrofit API from
 * NetworkClient and shows it in an ExpandableListView. Tapping a child opens
 * Doctor_MedicineActivity for that entry. onCreateView inflates the layout and finds the list
 * before init makes the call, because the callback fills that list. On success the callback builds
 * an ExpandableAdapter over the bean's first-level list. It also installs a child listener that
 * reads from the same bean.
 */
package com.sollaza.doctor.home.order.fregment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineActivity;
import com.sollaza.doctor.home.order.bean.Tooltype_twoBean;
import com.sollaza.doctor.home.order.bean.Western_MedicineBean;
import com.sollaza.doctor.home.order.pinnedheaderexpandable.ExpandableAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Fragmen_Western_Medicine extends Fragment{
	


	protected Context mContext;
	
	 //主体View
	protected View mMainView;
	Typeface fontFace;
	private ExpandableListView explistview;
	private ExpandableAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context is kept so that the failure toast does not need the activity.
		mContext= activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_western_medicine, container,false);
		explistview = (ExpandableListView) mMainView.findViewById(R.id.explistview);
		init();
		return mMainView;
	}

	// 获取西药
	private void init() {
		NetworkClient.createDoctorHomeApi().onGetWesternMedicineAction(new Callback<Western_MedicineBean>() {

			@Override
			public void success(final Western_MedicineBean bean, Response arg1) {
				// A null bean, or an empty first-level list, leaves the list with no adapter.
				if (bean!=null) {
						if (bean.getTooltype_one().size()>0) {
						adapter=new ExpandableAdapter(getActivity(), bean.getTooltype_one(), explistview);
						explistview.setAdapter(adapter);
					
						explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							
							@Override
							public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
								// Positions index straight into the bean: group 2, child 0 reads
								// tooltype_one[2].tooltype_two[0].
								Tooltype_twoBean fii=bean.getTooltype_one().get(groupPosition).getTooltype_two().get(childPosition);
								Intent intent = new Intent(getActivity(), Doctor_MedicineActivity.class);
								intent.putExtra("name", fii.getTitle());
								intent.putExtra("id", fii.getType_id());
								startActivity(intent);
								// Returning false reports the click as not consumed.
								return false;
							}
						});
					}	
									
				}
			}

			// On failure a message is shown, and the list stays empty.
			@Override
			public void failure(RetrofitError arg0) {
				Toast.makeText(mContext, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			
			
		});

	}

	
}
