/*
 * Loads the logged-in doctor's questionnaires and lists them, one row per questionnaire. On
 * creation it sets the header title, hides the right header button and makes the drawer button
 * close the screen. It then sends one asynchronous GET request carrying the user's md5 header.
 * Gson parses the JSON reply into a bean whose list backs the ListView adapter. Tapping a row
 * opens the questionnaire details screen with that row's id, title and creation time as extras.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.Myquestionnaire_listviewadapter;
import com.sollaza.doctor.home.order.bean.MyquestionnaireBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

public class Doctor_InvestigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_investigation);
		init();
	}

	private void init() {
		TextView tv = (TextView) findViewById(R.id.tv_heard_title);
		tv.setText("我的问卷");
		
		final Button rightbutton = (Button)findViewById(R.id.arbitrarily);
		rightbutton.setVisibility(View.INVISIBLE);
		final ImageButton ib = (ImageButton) findViewById(R.id.drawer);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//我的问卷
		final ListView list = (ListView) findViewById(R.id.investigationlist);
		list.setDividerHeight(0);
		AsyncHttpClient mAsync = new AsyncHttpClient();
		// 30000 ms, so this client waits up to thirty seconds for a response.
		mAsync.setTimeout(30000);
		// Reads the login bean held statically by DoctorDataPersistence, so a doctor must already
		// be logged in; a null bean throws here before any request is sent.
		mAsync.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		String url_Myquestionnaire = Doctor_Url.Myquestionnaire;
		// The call returns at once; onSuccess runs later with the raw body, and the adapter is
		// only set there, so the list stays empty until a reply is parsed.
		mAsync.get(url_Myquestionnaire, params,
				new DoctorJsonHttpResponseHandler(Doctor_InvestigationActivity.this, url_Myquestionnaire) {
					@Override
					public void onSuccess(String arg1) {
						System.out.println("我的问卷：" + arg1);
						try {
                            final MyquestionnaireBean bean = new Gson().fromJson(arg1,
                                    MyquestionnaireBean.class);
							// Any exception from parsing or from a null list is caught below and
							// only printed, which leaves the list without an adapter.
							if (bean.getQuestionManagermant().size() >= 0) {
								Myquestionnaire_listviewadapter adapter = new Myquestionnaire_listviewadapter(
										Doctor_InvestigationActivity.this,
										bean.getQuestionManagermant());
								list.setAdapter(adapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The captured bean is indexed with the clicked position
										// arg2, which lines up with the rows because the same list
										// backs the adapter.
										Intent intent = new Intent(
												Doctor_InvestigationActivity.this,
												Doctor_Questionnaire_detailsActivity.class);
										intent.putExtra(
												"id",
												bean.getQuestionManagermant().get(arg2).getQuestionnaire_id());
										intent.putExtra(
												"title",
												bean.getQuestionManagermant().get(arg2).getTitle());
										intent.putExtra(
												"time",
												bean.getQuestionManagermant().get(arg2).getCreate_time());
										startActivity(intent);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
