/*
 * Loads two course lists for one channel, online courses and upcoming courses, and opens a course
 * detail screen when a row in either list is tapped. onCreate reads the channel id from the
 * arguments, and onCreateView finds both ListViews and wires their click listeners. Each time the
 * fragment becomes visible, setUserVisibleHint posts SET_NEWSLIST to the handler, which calls
 * initData. initData sends two GET requests, stores each parsed result in a static field of
 * DoctorDataPersistence, and sets an adapter only when that result has at least one course.
 */
package com.sollaza.doctor.home.order.homefregment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.view.XXXListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.activity.Doctor_CourseDetailActivity;
import com.sollaza.doctor.home.order.adapter.Curriculum_listviewadapter;
import com.sollaza.doctor.home.order.bean.CurriculumBean;
import com.sollaza.doctor.home.order.bean.ToCurriculumBean;
import com.sollaza.doctor.home.order.bean.mycoursesBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

public class CurriculumNewsFragment extends Fragment implements
		XXXListView.IXListViewListener {
	private String channel_id;// 获得频道id
	/**
	 * Set in onAttach and used as the Intent context in both row-click listeners.
	 */
	private Activity activity;// 上下文
	private ListView curriculum;// 在线课程
	private ListView tocurriculum;// 预告课程
	private static final int SET_NEWSLIST = 0;
	/**
	 * Built without an explicit looper, so it delivers to the looper of the thread that creates
	 * the fragment. The callback returns true only for SET_NEWSLIST and leaves any other message
	 * unhandled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean flag = false;
			switch (msg.what) {
			case SET_NEWSLIST:
				initData();
				flag = true;
				break;
			}
			return flag;
		}
	});

	/**
	 * fragmentManager传参 setArguments（bundle对象）
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The channel id comes from the "id" argument. Without it (or without arguments) it is "",
		// and both request URLs end at their base path.
		Bundle b = getArguments();
		if (b != null) {
			channel_id = b.getString("id", "");
		} else {
			channel_id = "";
		}
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 60000 ms, a 60-second timeout for each request.
		client.setTimeout(60000);
		RequestParams params = new RequestParams();
		// The channel id is appended with no separator, so an id of "12" gives the Curriculum base
		// followed directly by 12.
		final String Url = Doctor_Url.Curriculum + channel_id;
		client.get(Url, params, new DoctorJsonHttpResponseHandler(getActivity(),
				Url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					// The anonymous TypeReference subclass carries the target type to Jackson; for
					// this non-generic bean that is the same as passing the class.
					CurriculumBean bean = mapper.readValue(jsonData,
							new TypeReference<CurriculumBean>() {
							});
					// The static field is replaced before the size check, so it holds the latest
					// response even when that response has no courses.
					DoctorDataPersistence.mCurriculumBean = bean;
					// With zero courses no adapter is set and whatever the list showed before
					// stays. A parse error or a null course list throws inside the try, is printed
					// by the catch, and likewise leaves the list unchanged.
					if (DoctorDataPersistence.mCurriculumBean.getCourses()
							.size() > 0) {
						Curriculum_listviewadapter listViewAdapter = new Curriculum_listviewadapter(
								getActivity(),
								DoctorDataPersistence.mCurriculumBean
										.getCourses());
						curriculum.setAdapter(listViewAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.setTimeout(60000);
		RequestParams paramss = new RequestParams();
		final String Urll = Doctor_Url.ToCurriculum + channel_id;
		// Same flow for the upcoming courses, built from Doctor_Url.ToCurriculum and stored in
		// mToCurriculumBean.
		client.get(Urll, paramss, new DoctorJsonHttpResponseHandler(getActivity(),
				Urll) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					ToCurriculumBean bean = mapper.readValue(jsonData,
							new TypeReference<ToCurriculumBean>() {
							});
					DoctorDataPersistence.mToCurriculumBean = bean;
					// Checks the local bean rather than the static field; both refer to the same
					// object here.
					if (bean.getCourses().size() > 0) {
						Curriculum_listviewadapter listViewAdapter = new Curriculum_listviewadapter(
								getActivity(),
								bean.getCourses());
						tocurriculum.setAdapter(listViewAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Fires on every switch to visible, so returning to this page requests both lists again.
		// Posting through the handler runs initData on a later loop pass instead of inside this
		// call.
		if (isVisibleToUser) {
			// 只要设置了为可见状态，就加载数据
			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates without attaching to container; the parent is only used for layout params.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.curriculum_home_fragment, container, false);
		System.out.println("=============在线课程====================");
		curriculum = (ListView) view.findViewById(R.id.curriculum);
		// A divider height of 0 hides the lines between rows.
		curriculum.setDividerHeight(0);
		curriculum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// getItemAtPosition returns the adapter's item, which is cast to mycoursesBean, so
				// any other item type would throw ClassCastException on tap.
				Intent intent = new Intent(activity,
						Doctor_CourseDetailActivity.class);
				// The "id" extra is the clicked course's id.
				intent.putExtra("id", ((mycoursesBean) arg0.getItemAtPosition(arg2)).getCourse_id());
				startActivity(intent);

			}
		});
		// The upcoming list gets the same zero divider and the same click handling as the online
		// list.
		tocurriculum = (ListView) view.findViewById(R.id.tocurriculum);
		tocurriculum.setDividerHeight(0);
		tocurriculum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				Intent intent = new Intent(activity,
						Doctor_CourseDetailActivity.class);
				intent.putExtra("id", ((mycoursesBean) arg0.getItemAtPosition(arg2)).getCourse_id());
				startActivity(intent);

			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
