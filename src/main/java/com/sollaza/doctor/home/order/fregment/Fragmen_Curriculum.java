/*
 * Fragment for a course screen. onCreateView inflates the layout, finds a list and a prompt image,
 * and starts an asynchronous GET for course data. The request carries the user-md5 header taken
 * from DoctorDataPersistence.mDoctorLoginBean, so a login bean must be stored before this view is
 * created. The JSON reply is parsed with Jackson into Fragmen_CurriculumBean. The prompt image is
 * hidden only when the parsed data list has at least one entry.
 */
package com.sollaza.doctor.home.order.fregment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Fragmen_CurriculumBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

public class Fragmen_Curriculum extends Fragment{
	


	protected Context mContext;
	
	 //主体View
	protected View mMainView;
	Typeface fontFace;
	ListView listView;
	private ImageView prompt;
	
	public Fragmen_Curriculum(){
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context, not the activity, is kept and later passed to the response
		// handler.
		mContext= activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.doctor_fragment, container,false);
		System.out.println("新执行了 ？？？？？？？？？？？？");
		
		listView = (ListView) mMainView.findViewById(R.id.list);
		prompt = (ImageView) mMainView.findViewById(R.id.prompt);
		
		// A divider height of zero leaves no gap between rows.
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
					
			}

		});
		
		// Runs after listView and prompt are found, because the success callback changes prompt.
		init();
		return mMainView;
	}

	// 获取 课程
	private void init() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds: 60000 means 60 seconds.
		client.setTimeout(60000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());

		RequestParams params = new RequestParams();

		// The literal 1 is appended to the base course URL, and the same string is given to the
		// handler.
		final String url = Doctor_Url.Fragmen_Curriculum+"1";
		client.get(url, params,new DoctorJsonHttpResponseHandler(mContext, url) {

			@Override
			public void onSuccess(String data) {
			
				System.out.println("所有课程??" +data);
			
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					// A parse failure, or a null data list, ends in the catch below, and the
					// prompt stays visible.
					Fragmen_CurriculumBean	mFragmen_CurriculumBean = objectMapper.readValue(data, new TypeReference<Fragmen_CurriculumBean>() {
					});
					
				if (mFragmen_CurriculumBean.getData().size()>0) {
					prompt.setVisibility(View.GONE);
				}	
									
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			
			}

		});

	}
	
}
