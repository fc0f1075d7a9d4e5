/*
 * The timetable screen fetches the course list over HTTP when it opens and shows it in a list,
 * with an image prompt for the no-data case. The loading prompt starts in init, then a GET to
 * Doctor_Url.Doctor_Table_of_curriculum returns JSON that Jackson parses into CoursesBean. The
 * bean is stored in DoctorDataPersistence.mCoursesBean, and the item click listener reads course
 * ids from that static bean by row position. The rows therefore line up with the adapter, which is
 * built from the same course list.
 */
package com.sollaza.doctor.home.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.Table_table_of_listviewadapter;
import com.sollaza.doctor.home.order.bean.CoursesBean;
import com.sollaza.doctor.home.order.bean.mycoursesBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

public class Doctor_Table_of_curriculumActivity extends Activity {

	ImageView prompt;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.table_of_curriculum);
		init();
	}

	private void init() {
		Prompt.jiazai(Doctor_Table_of_curriculumActivity.this, "数据加载中...");
		TextView title = (TextView) findViewById(R.id.tv_heard_title);
		title.setText("课程表");
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		prompt = (ImageView) findViewById(R.id.prompt);
		list = (ListView) findViewById(R.id.list);
		// Dividers are given zero height.
		list.setFocusable(false);
		list.setDividerHeight(0);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
				Intent intent = new Intent(Doctor_Table_of_curriculumActivity.this, Doctor_CourseDetailActivity.class);
				// The row position indexes the static course list, which is cast to mycoursesBean;
				// it matches the rows because the adapter was built from that same list.
				intent.putExtra("id", ((mycoursesBean) DoctorDataPersistence.mCoursesBean.getCourses().get(arg2)).getCourse_id());
				startActivity(intent);
			}
		});
		Addresshttp();

	}

	private void Addresshttp() {
		// A new client is built on each call, and 30 * 1000 ms gives a 30-second timeout.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		String url = Doctor_Url.Doctor_Table_of_curriculum;
		// The handler gets the activity and the url; only the String form of onSuccess is
		// overridden here.
		httpClient.get(url, params, new DoctorJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String response) {
				System.out.println("课程表:" + response);

				final ObjectMapper objectMapper = new ObjectMapper();
				try {
					final CoursesBean bean = objectMapper.readValue(response, new TypeReference<CoursesBean>() {
					});
					// The bean is stored before the size check, so an empty result still replaces
					// earlier course data.
					DoctorDataPersistence.mCoursesBean = bean;
					// With zero courses no adapter is set, and the prompt image keeps whatever
					// visibility the layout gave it.
					if (bean.getCourses().size() > 0) {
						prompt.setVisibility(View.GONE);
						Table_table_of_listviewadapter curriculumadapter = new Table_table_of_listviewadapter(
								Doctor_Table_of_curriculumActivity.this, bean.getCourses());
						list.setAdapter(curriculumadapter);
					}

				} catch (final Exception e) {
					e.printStackTrace();
					prompt.setVisibility(View.VISIBLE);
					Toast.makeText(Doctor_Table_of_curriculumActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
}
