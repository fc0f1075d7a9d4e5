/*
 * Lets the doctor choose which of eight departments to follow and sends the choice to the server.
 * Each toggle pairs a background image and a boolean flag, and adds or removes an OrderBean with
 * id "1" to "8" in the shared OrderContainer singleton. myDep() preselects the departments the
 * server reports as followed. On confirm, the container's Query() string is appended to a URL and
 * sent. On a "200" status, dismissing the dialog reorders Constant.mDepartments so followed
 * departments come first, sends a broadcast and closes the screen.
 */
package com.sollaza.doctor.home.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.Department;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.OrderBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.OrderContainer;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_MyDepartmentActivity extends BaseActivity{
	/**
	 * Each departmentNN view pairs with flag bandepartmentNN, where true means id NN is not in the
	 * container and the view shows its _y background, and false means it is selected and shows _n.
	 */
	ImageView department01;
	ImageView department02;
	ImageView department03;
	ImageView department04;
	ImageView department05;
	ImageView department06;
	ImageView department07;
	ImageView department08;
	//科目标识
	boolean bandepartment01 = true;
	boolean bandepartment02 = true;
	boolean bandepartment03 = true;
	boolean bandepartment04 = true;
	boolean bandepartment05 = true;
	boolean bandepartment06 = true;
	boolean bandepartment07 = true;
	boolean bandepartment08 = true;
	ArrayList<OrderBean> orderQueue=new ArrayList<OrderBean>();
	String dep_ids;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_mydepartment);
		init();
		myDep();
	}
	
	private void init(){
		department01 = (ImageView) findViewById(R.id.department01);
		// A first click with the flag true sets department01_n, adds id "1" and clears the flag. A
		// second click restores department01_y, asks the container to delete id "1" and sets the
		// flag again. deleteOrder gets a fresh bean with the same id, not the one that was added.
		department01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment01){
					v.setBackgroundResource(R.drawable.department01_n);
					OrderBean order=new OrderBean();
					order.setId("1");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment01 = false;
				}else{
					v.setBackgroundResource(R.drawable.department01_y);
					OrderBean order=new OrderBean();
					order.setId("1");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment01 = true;
				}
			}
		});
		// The same toggle for id "2"; each of the eight blocks differs only in its view,
		// drawables, id and flag.
		department02 = (ImageView) findViewById(R.id.department02);
		department02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment02){
					v.setBackgroundResource(R.drawable.department02_n);
					OrderBean order=new OrderBean();
					order.setId("2");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment02 = false;
				}else{
					v.setBackgroundResource(R.drawable.department02_y);
					OrderBean order=new OrderBean();
					order.setId("2");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment02 = true;
				}
			}
		});
		department03 = (ImageView) findViewById(R.id.department03);
		department03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment03){
					v.setBackgroundResource(R.drawable.department03_n);
					OrderBean order=new OrderBean();
					order.setId("3");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment03 = false;
				}else{
					v.setBackgroundResource(R.drawable.department03_y);
					OrderBean order=new OrderBean();
					order.setId("3");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment03 = true;
				}
			}
		});
		department04 = (ImageView) findViewById(R.id.department04);
		department04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment04){
					v.setBackgroundResource(R.drawable.department04_n);
					OrderBean order=new OrderBean();
					order.setId("4");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment04 = false;
				}else{
					v.setBackgroundResource(R.drawable.department04_y);
					OrderBean order=new OrderBean();
					order.setId("4");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment04 = true;
				}
			}
		});
		department05 = (ImageView) findViewById(R.id.department05);
		department05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment05){
					v.setBackgroundResource(R.drawable.department05_n);
					OrderBean order=new OrderBean();
					order.setId("5");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment05 = false;
				}else{
					v.setBackgroundResource(R.drawable.department05_y);
					OrderBean order=new OrderBean();
					order.setId("5");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment05 = true;
				}
			}
		});
		department06 = (ImageView) findViewById(R.id.department06);
		department06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment06){
					v.setBackgroundResource(R.drawable.department06_n);
					OrderBean order=new OrderBean();
					order.setId("6");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment06 = false;
				}else{
					v.setBackgroundResource(R.drawable.department06_y);
					OrderBean order=new OrderBean();
					order.setId("6");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment06 = true;
				}
			}
		});
		department07 = (ImageView) findViewById(R.id.department07);
		department07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment07){
					v.setBackgroundResource(R.drawable.department07_n);
					OrderBean order=new OrderBean();
					order.setId("7");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment07 = false;
				}else{
					v.setBackgroundResource(R.drawable.department07_y);
					OrderBean order=new OrderBean();
					order.setId("7");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment07 = true;
				}
			}
		});
		// The last toggle, id "8"; a ninth department would need its own view, flag, block and a
		// case in myDep().
		department08 = (ImageView) findViewById(R.id.department08);
		department08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment08){
					v.setBackgroundResource(R.drawable.department08_n);
					OrderBean order=new OrderBean();
					order.setId("8");
					OrderContainer.getInstance().addNewOrder(order);
					bandepartment08 = false;
				}else{
					v.setBackgroundResource(R.drawable.department08_y);
					OrderBean order=new OrderBean();
					order.setId("8");
					OrderContainer.getInstance().deleteOrder(order);
					bandepartment08 = true;
				}
			}
		});
		((TextView)findViewById(R.id.tv_heard_title)).setText("我关注的科室");
		// The header's spare button is reused here as the confirm button.
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setText("确定");
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing on exit keeps this screen's selection from leaking into the next use of
				// the singleton.
				OrderContainer.getInstance().clear();
				finish();
			}
		});

		arbitrarily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network it only shows a toast and sends nothing.
				if(SystemUtils.isNetworkError(Doctor_MyDepartmentActivity.this)){
					Prompt.Toast(Doctor_MyDepartmentActivity.this,"数据请求超时,请检查您的当前网络!");
				}else{				
					// Query() yields the selected ids joined by commas, as the split below
					// expects; for example "1,3".
					String ids = OrderContainer.getInstance().Query();
					DLog.d("msg", "ids = " + ids);
					// With nothing selected it shows a toast and returns, so at least one
					// department must be followed.
					if(StringUtils.isEmpty(ids))
					{
						Prompt.Toast(Doctor_MyDepartmentActivity.this,"请至少关注一个科室!");
						return;
					}
					// Declared final so the dialog callback can read the ids after this method
					// returns.
					final String[] temIds = ids.split(",");
					for(int i=0; i<temIds.length; i++)
					{
						DLog.d("temIds i == " + temIds[i]);
					}
					Prompt.jiazai(Doctor_MyDepartmentActivity.this, "加载中...");
					final AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(30000);
					client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
					RequestParams params = new RequestParams();
					// The ids go straight onto the URL and params stays empty; with 1 and 3
					// selected the URL ends in "1,3".
					String url = Doctor_Url.myinfo_commitDep+ids;
					System.out.println("跟新的科室："+url);
					client.get(url, params, new AirclassJsonHttpResponseHandler(){
						@Override
						public void onSuccess(String jsonData) {
							try {
								JSONObject jsonObject=new JSONObject(jsonData);
								if(jsonObject.getString("status").equals("200")){
									// The container is emptied on success and on back.
									// So the selection never outlives this screen.
									OrderContainer.getInstance().clear();
									// The dialog is made non-cancelable, so only its button leads
									// to the reorder, the broadcast and finish().
									AlertDialog.Builder dialog=new AlertDialog.Builder(Doctor_MyDepartmentActivity.this);
									dialog.setMessage("修改成功！")
											.setPositiveButton("确定",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
													//	更新mDepartment状态并发送广播更新相关视图
									ArrayList<Department> tops = new ArrayList<Department>();
									ArrayList<Department> ends = new ArrayList<Department>();
									// Every department is first reset to 0, then set to 1 if its
									// department_id matches any id in temIds. For example, with
									// temIds ["3","5"], only departments 3 and 5 end up flagged.
									int size = Constant.mDepartments.size();
									for(int i=0; i<size; i++)
									{
										Constant.mDepartments.get(i).isGuanZhu = 0;
										Department d = Constant.mDepartments.get(i);
										for(int j=0; j<temIds.length; j++)
										{
											int temdId = Integer.parseInt(temIds[j]);
											if(d.department_id == (temdId))
											{
												Constant.mDepartments.get(i).isGuanZhu = 1;
											}
										}
									}
									// This is a stable split: followed departments keep their
									// relative order, and so do the rest. For example, ids 1 to 5
									// with 3 and 5 followed become 3, 5, 1, 2, 4.
									for(int i=0; i<size; i++)
									{
										Department d = Constant.mDepartments.get(i);
										if(d.isGuanZhu == 1) 
										{
											tops.add(d);
										}
										else 
										{
											ends.add(d);
										}
									}
									// tops and ends still hold the Department objects, so clearing
									// the shared list here loses nothing before the refill.
									Constant.mDepartments.clear();
									for(int i=0; i<tops.size(); i++)
									{
										System.out.println("top " + tops.get(i).dep_name);
									}
									for(int i=0; i<ends.size(); i++)
									{
										System.out.println("ends "+ends.get(i).dep_name);
									}
									// Followed departments are added first, so every reader of
									// Constant.mDepartments sees them at the top.
									if(tops != null && tops.size()>0) 	Constant.mDepartments.addAll(tops);
									Constant.mDepartments.addAll(ends);	
									for(int i=0; i<Constant.mDepartments.size(); i++)
									{
										System.out.println(""+Constant.mDepartments.get(i).dep_name);
									}	
									// Tells other views that the department list changed, after
									// Constant.mDepartments has been rebuilt.
									sendBroadcast(new Intent("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION"));
									finish();
												}
											});
									dialog.setCancelable(false);
									dialog.create().show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailures() {
							// A failed request keeps the selection, which matches the toggles'
							// selected backgrounds and flags.
						}
					});	
				}
			}
		});		
	}
	
	/**
	 * Loads the followed departments for the current user and preselects their toggles. Each match
	 * sets the _n background, adds the id to the container and clears the flag, just as a first
	 * click would. The loading prompt is closed in both callbacks. A null or error result returns
	 * early, which leaves all eight toggles unselected.
	 */
	private void myDep(){
		Prompt.jiazai(this, "加载中...");
		NetworkClient.createDoctorHomeApi().onGetUserDepAction(DoctorDataPersistence.mDoctorLoginBean.getUser_md5(),new Callback<NetworkDepartment>() {
			public void success(NetworkDepartment bean, Response response) {
				Prompt.cloase();
				if (null == bean || bean.isError()) {
					return;
				}
				// A department_id outside 1 to 8 matches no branch, so it gets no toggle and is
				// not added to the container.
				for(Department mDepartments :bean.mDepartments){
					if(mDepartments.isGuanZhu==1){
						if(mDepartments.department_id==1){
							department01.setBackgroundResource(R.drawable.department01_n);
							OrderBean order=new OrderBean();
							order.setId("1");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment01 = false;
						}
						if(mDepartments.department_id==2){
							department02.setBackgroundResource(R.drawable.department02_n);
							OrderBean order=new OrderBean();
							order.setId("2");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment02 = false;
						}
						if(mDepartments.department_id==3){
							department03.setBackgroundResource(R.drawable.department03_n);
							OrderBean order=new OrderBean();
							order.setId("3");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment03 = false;
						}
						if(mDepartments.department_id==4){
							department04.setBackgroundResource(R.drawable.department04_n);
							OrderBean order=new OrderBean();
							order.setId("4");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment04 = false;
						}
						if(mDepartments.department_id==5){
							department05.setBackgroundResource(R.drawable.department05_n);
							OrderBean order=new OrderBean();
							order.setId("5");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment05 = false;
						}
						if(mDepartments.department_id==6){
							department06.setBackgroundResource(R.drawable.department06_n);
							OrderBean order=new OrderBean();
							order.setId("6");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment06 = false;
						}
						if(mDepartments.department_id==7){
							department07.setBackgroundResource(R.drawable.department07_n);
							OrderBean order=new OrderBean();
							order.setId("7");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment07 = false;
						}
						if(mDepartments.department_id==8){
							department08.setBackgroundResource(R.drawable.department08_n);
							OrderBean order=new OrderBean();
							order.setId("8");
							OrderContainer.getInstance().addNewOrder(order);
							bandepartment08 = false;
						}
					}
				}
			}
			public void failure(RetrofitError error) {
				Prompt.cloase();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back and the drawer button both clear the container before leaving, so a selection that
		// was not confirmed is dropped.
		OrderContainer.getInstance().clear();
		super.onBackPressed();
	}

}
