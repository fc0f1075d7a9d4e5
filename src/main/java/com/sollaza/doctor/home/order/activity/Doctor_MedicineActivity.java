/*
 * Shows a pull-to-load list of either drug entries or handbook entries, chosen by the currentid
 * extra: "0" or no extra means drugs. initData fetches from the matching URL with the intent's id
 * as class_type, parses the reply with Gson and stores the bean in DoctorDataPersistence. The item
 * click listener later reads titles and ids from that stored bean to open
 * Doctor_MedicineDetailsActivity. Pulling from the end enlarges pageSize and refetches the whole
 * list instead of asking for a next page.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.Medicine_adapter;
import com.sollaza.doctor.home.order.bean.MedicineBean;
import com.sollaza.doctor.home.order.bean.ToolCheckBookListBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

/**
 * 药库--的Activity
 * */
public class Doctor_MedicineActivity extends BaseActivity {
	private PullToRefreshListView medicinelist;
	private Medicine_adapter adapter;
	/**
	 * The page is always "0", so this size alone decides how much comes back: loads fetch 10, then
	 * 20, then 30 items.
	 */
	private int pagesize = 10;
	/**
	 * 0 for a first load, which shows the loading prompt and sets a new adapter; 1 during a pull
	 * refresh, which calls adapter.updateData instead. It goes back to 0 only when the response
	 * has at least one item.
	 */
	private int isrefresh = 0;
	/**
	 * "0" selects the drug URL, the drug bean and detail url_id "1"; any other value selects the
	 * handbook URL, the handbook bean and url_id "2".
	 */
	private String currentid = "0";// 判断是从那个点进去的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_medicine);
		init();
	}

	private void init() {
		// 点进去的id类型
		if (getIntent().getStringExtra("currentid") != null) {
			currentid = getIntent().getStringExtra("currentid");
		}
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText(getIntent().getStringExtra("name"));
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		medicinelist = (PullToRefreshListView) findViewById(R.id.medicinelist);
		medicinelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		medicinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list view puts a header row before the items, so position is
				// one more than the item's index in the stored list.
				if (currentid.equals("0")) {// 药库进入
					Intent intent = new Intent(Doctor_MedicineActivity.this,
							Doctor_MedicineDetailsActivity.class);
					intent.putExtra("title",
							DoctorDataPersistence.mMedicineBean.getToolcontent()
									.get(position - 1).getTitle());
					intent.putExtra("id", DoctorDataPersistence.mMedicineBean
							.getToolcontent().get(position - 1)
							.getToolcontent_id());
					intent.putExtra("url_id", "1");
					startActivity(intent);

				} else {// 手册进入
					Intent intent = new Intent(Doctor_MedicineActivity.this,
							Doctor_MedicineDetailsActivity.class);
					intent.putExtra("title",
							DoctorDataPersistence.mToolCheckBookListBean
									.getHandbookcontent().get(position - 1)
									.getTitle());
					intent.putExtra("id",
							DoctorDataPersistence.mToolCheckBookListBean
									.getHandbookcontent().get(position - 1)
									.getHandbookcontent_id());
					intent.putExtra("url_id", "2");
					startActivity(intent);
				}

			}
		});
		medicinelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next fetch returns the same first items again plus ten more.
				pagesize += 10;
				isrefresh = 1;
				initData(currentid);
			}
		});
		initData(currentid);
	}

	private void initData(final String type) {
		if (isrefresh == 0) {
			Prompt.jiazai(this, "加载中...");
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Milliseconds, so 10 seconds.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		String url = "";
		if (type.equals("0")) {
			url = Doctor_Url.Medicine;
		} else {
			url = Doctor_Url.TOOL_CHECK_BOOK_LIST_URL;
		}
		params.put("page", "0");
		params.put("pageSize", pagesize);
		// class_type comes from the launching intent's "id" extra and is the same on every
		// refetch.
		params.put("class_type", getIntent().getStringExtra("id"));
		client.get(url, params, new DoctorJsonHttpResponseHandler(this, url) {

			@Override
			public void onSuccess(String jsonData) {
				System.out.println("药详情:" + jsonData);
				// Called before parsing so the pull indicator stops even when the parsing below
				// throws.
				medicinelist.onRefreshComplete();
				try {
					if(type.equals("0")){
						MedicineBean bean = new Gson().fromJson(jsonData, MedicineBean.class);
						// Stored before the adapter is touched; the click listener indexes into
						// this bean, so a click always refers to the latest response.
						DoctorDataPersistence.setmMedicineBean(bean);
						if (bean.getToolcontent().size() > 0) {
							// A new adapter is made on a first load, or when none exists yet
							// because earlier responses were empty; otherwise the existing one is
							// updated. An empty list leaves the adapter as it was and isrefresh
							// unchanged.
							if (isrefresh == 0 || adapter == null) {
								adapter = new Medicine_adapter(
										Doctor_MedicineActivity.this,type);
								medicinelist.setAdapter(adapter);
							} else {
								adapter.updateData();
							}
							isrefresh = 0;
						}
					} else {
						ToolCheckBookListBean mbean = new Gson().fromJson(jsonData, ToolCheckBookListBean.class);
						DoctorDataPersistence.mToolCheckBookListBean = mbean;
						if (mbean.getHandbookcontent().size() > 0) {
							if (isrefresh == 0 || adapter == null) {
								adapter = new Medicine_adapter(
										Doctor_MedicineActivity.this,type);
								medicinelist.setAdapter(adapter);
							} else {
								adapter.updateData();
							}
							isrefresh = 0;
						}
					}
				} catch (Exception e) {
					// A parse failure or a null list is only printed, and the list keeps its old
					// rows.
					e.printStackTrace();
				}
			}

		});
	}
}
