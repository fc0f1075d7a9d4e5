/*
 * Shows the inspection handbook as a two-level expandable list loaded from the doctor-home API.
 * onCreate builds the header and back button in initLayout, which then calls initData. The
 * asynchronous callback installs the adapter and a child-click handler only when the first-level
 * list has entries. Tapping a child opens Doctor_MedicineActivity with that entry's title and type
 * id, the top query icon opens QueryActivity, and closing plays a slide animation.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.QueryActivity;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.adapter.ToolCheckBookAdapter;
import com.sollaza.doctor.home.order.bean.ToolCheckBookBean;
import com.sollaza.doctor.home.utils.DLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_ToolCheckBookActivity extends BaseActivity {

	/** 二级标题展开式列表 */
	private ExpandableListView tool_checkbook_explistview;
	private ToolCheckBookAdapter adapter;

	/**
	 * Bound to the top_more view with onQueryClick as its click handler; initLayout calls
	 * setVisibility on it, so it must already be injected when initLayout runs.
	 */
	@ViewInject(id=R.id.top_more,click="onQueryClick")
	private ImageView mImgQuery;

	protected View mMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_checkbook);
		initLayout();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initLayout() {
		mImgQuery.setVisibility(View.VISIBLE);
		tool_checkbook_explistview = (ExpandableListView) findViewById(R.id.tool_checkbook_explistview);
		TextView tv = (TextView) findViewById(R.id.tv_heard_title);
		tv.setText("检验手册");
		Button btn_add = (Button) findViewById(R.id.arbitrarily);
		btn_add.setVisibility(View.INVISIBLE);//隐藏右边箭头
		//左上角返回
		ImageButton back = (ImageButton) findViewById(R.id.drawer);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// Loading starts only after the list view has been found, because the callback writes into
		// tool_checkbook_explistview.
		initData();
	}

	public void onQueryClick(View v){
		Intent intent = new Intent(this, QueryActivity.class);
		// Passes 2 under the QUERY_TAB key for QueryActivity to read.
		intent.putExtra("QUERY_TAB", 2);
		startActivity(intent);
	}

	@Override
	public void finish() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		NetworkClient.createDoctorHomeApi().onGetCheckBookAction(new Callback<ToolCheckBookBean>() {

			@Override
			public void success(final ToolCheckBookBean bean, Response response) {
				// With an empty first-level list no adapter is set, so the list stays blank and no
				// message is shown.
				if(bean.getHandbookType_one().size()>0){
					adapter = new ToolCheckBookAdapter(Doctor_ToolCheckBookActivity.this,bean.getHandbookType_one(), tool_checkbook_explistview);
					tool_checkbook_explistview.setAdapter(adapter);
					tool_checkbook_explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(
								ExpandableListView parent, View v,
								int groupPosition, int childPosition,
								long id) {
							// Reads the tapped row from the same bean the adapter was built from,
							// so groupPosition indexes handbookType_one and childPosition indexes
							// that group's handbookType_two.
							ToolCheckBookBean.ToolCheckBookItemBean.ToolCheckBookItemItemBean fii = bean.getHandbookType_one().get(groupPosition).getHandbookType_two().get(childPosition);
							Intent intent = new Intent(Doctor_ToolCheckBookActivity.this, Doctor_MedicineActivity.class);
							intent.putExtra("name", fii.getTitle());
							intent.putExtra("id",  fii.getType_id());
							// currentid is always sent as the string "1".
							intent.putExtra("currentid", "1");
							DLog.d("name = "+fii.getTitle() + " id = "+fii.getType_id());
							startActivity(intent);
							// Returning false reports the click as not consumed.
							return false;
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DLog.d("onGetCheckBookAction failure: " + error);
				// A failed request leaves the list empty and only shows this short toast.
				Toast.makeText(Doctor_ToolCheckBookActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});


	}

}
