/*
 * Lets a registering doctor pick departments of interest from eight image tiles, then submits the
 * registration together with those picks. onCreate empties the OrderContainer returned by
 * getInstance() and reads the account and hospital details from the launching Intent; init then
 * wires the tiles and buttons. Each tile flips its own flag and adds or removes an OrderBean with
 * its id, "1" to "8", in that container. Both the header button and the confirmation button call
 * onRegistration, which posts the container's Query string along with the Intent data. Leaving
 * through the drawer button, or a reply with status "200", clears the container.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.OrderBean;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.OrderContainer;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Doctor_DepartmentActivity extends BaseActivity {

	/**
	 * Filled from Intent extras of the same names in onCreate; onRegistration sends mailbox as
	 * cellnumber, invitionCode as validateCode and pwd as both onePass and twoPass.
	 */
	private String mailbox;//邮箱
	private String invitionCode;//邀请码
	private String pwd;//密码
	private String province;//省
	private String city;//市
	private String hospital;//医院
	private String department;//科室

	/**
	 * Each flag is true while its tile is unpicked; the tile's click handler reads it to decide
	 * between adding and removing that tile's id, then flips it.
	 */
	boolean bandepartment01=true;
	boolean bandepartment02=true;
	boolean bandepartment03=true;
	boolean bandepartment04=true;
	boolean bandepartment05=true;
	boolean bandepartment06=true;
	boolean bandepartment07=true;
	boolean bandepartment08=true;

	ArrayList<OrderBean> orderQueue = new ArrayList<OrderBean>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_department);
		// All tiles start unpicked, so the shared container must start empty as well.
		OrderContainer.getInstance().clear();

		// getStringExtra returns null for any key the launching Intent did not carry.
		mailbox = getIntent().getStringExtra("mailbox");
		invitionCode = getIntent().getStringExtra("invitionCode");
		pwd = getIntent().getStringExtra("pwd");
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		hospital = getIntent().getStringExtra("hospital");
		department = getIntent().getStringExtra("department");

		init();
	}

	private void init() {

		ImageView department01 = (ImageView)findViewById(R.id.department01);
		department01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example for tile 1: the first tap swaps in department01_n, adds id "1" and sets
				// the flag to false; a second tap swaps back to department01_y, removes id "1" and
				// sets it to true again.
				if(bandepartment01==true){
					v.setBackgroundResource(R.drawable.department01_n);
					OrderBean bean = new OrderBean();
					bean.setId("1");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment01=false;
				}else {
					v.setBackgroundResource(R.drawable.department01_y);
					OrderBean bean = new OrderBean();
					bean.setId("1");
					// deleteOrder receives a new bean that carries the same id, not the instance
					// added earlier.
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment01=true;
				}
			}
		});


		ImageView department02 = (ImageView)findViewById(R.id.department02);
		department02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tiles 2 to 8 repeat tile 1's toggle, each with its own flag, drawables and id.
				if(bandepartment02==true){
					v.setBackgroundResource(R.drawable.department02_n);
					OrderBean bean = new OrderBean();
					bean.setId("2");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment02=false;
				}else {
					v.setBackgroundResource(R.drawable.department02_y);
					OrderBean bean = new OrderBean();
					bean.setId("2");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment02=true;
				}
			}
		});

		ImageView department03 = (ImageView)findViewById(R.id.department03);
		department03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment03==true){
					v.setBackgroundResource(R.drawable.department03_n);
					OrderBean bean = new OrderBean();
					bean.setId("3");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment03=false;
				}else {
					v.setBackgroundResource(R.drawable.department03_y);
					OrderBean bean = new OrderBean();
					bean.setId("3");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment03=true;
				}
			}
		});

		ImageView department04 = (ImageView)findViewById(R.id.department04);
		department04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment04==true){
					v.setBackgroundResource(R.drawable.department04_n);
					OrderBean bean = new OrderBean();
					bean.setId("4");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment04=false;
				}else {
					v.setBackgroundResource(R.drawable.department04_y);
					OrderBean bean = new OrderBean();
					bean.setId("4");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment04=true;
				}
			}
		});

		ImageView department05 = (ImageView)findViewById(R.id.department05);
		department05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment05==true){
					v.setBackgroundResource(R.drawable.department05_n);
					OrderBean bean = new OrderBean();
					bean.setId("5");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment05=false;
				}else {
					v.setBackgroundResource(R.drawable.department05_y);
					OrderBean bean = new OrderBean();
					bean.setId("5");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment05=true;
				}
			}
		});

		ImageView department06 = (ImageView)findViewById(R.id.department06);
		department06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment06==true){
					v.setBackgroundResource(R.drawable.department06_n);
					OrderBean bean = new OrderBean();
					bean.setId("6");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment06=false;
				}else {
					v.setBackgroundResource(R.drawable.department06_y);
					OrderBean bean = new OrderBean();
					bean.setId("6");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment06=true;
				}
			}
		});

		ImageView department07 = (ImageView)findViewById(R.id.department07);
		department07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment07==true){
					v.setBackgroundResource(R.drawable.department07_n);
					OrderBean bean = new OrderBean();
					bean.setId("7");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment07=false;
				}else {
					v.setBackgroundResource(R.drawable.department07_y);
					OrderBean bean = new OrderBean();
					bean.setId("7");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment07=true;
				}
			}
		});

		ImageView department08 = (ImageView)findViewById(R.id.department08);
		department08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bandepartment08==true){
					v.setBackgroundResource(R.drawable.department08_n);
					OrderBean bean = new OrderBean();
					bean.setId("8");
					OrderContainer.getInstance().addNewOrder(bean);
					bandepartment08=false;
				}else {
					v.setBackgroundResource(R.drawable.department08_y);
					OrderBean bean = new OrderBean();
					bean.setId("8");
					OrderContainer.getInstance().deleteOrder(bean);
					bandepartment08=true;
				}
			}
		});



		TextView tv_heard_title = (TextView)findViewById(R.id.tv_heard_title);
		// The header reads "Choose the departments you are interested in"; the header button is
		// relabelled "Confirm" and, at the end of init, is given the same action as the
		// confirmation button.
		tv_heard_title.setText("选择您感兴趣的科室");
		Button arbitrarily = (Button)findViewById(R.id.arbitrarily);
		arbitrarily.setText("确定");
		ImageButton drawer = (ImageButton)findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before finishing keeps the picks made here out of the container for the
				// next screen that uses it.
				OrderContainer.getInstance().clear();
				Doctor_DepartmentActivity.this.finish();
			}
		});
		Button	confirmation	=	(Button)	findViewById(R.id.confirmation);
		confirmation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegistration();
			}
		});

		arbitrarily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegistration();
			}
		});


	}




	private void onRegistration() {


		// The network check runs first, so neither the selection check nor the request happens
		// while the device reports a network error.
		if(SystemUtils.isNetworkError(Doctor_DepartmentActivity.this)){
			Prompt.Toast(Doctor_DepartmentActivity.this, "请检查您的当前网络!");
		}else {
			// The picks reach the server only through this string; an empty string means no tile
			// is selected and produces a "choose at least one department" toast instead of a
			// request.
			String datas = OrderContainer.getInstance().Query();
			if(StringUtils.isEmpty(datas)){
				Prompt.Toast(Doctor_DepartmentActivity.this, "请选择至少一个您关注的科室！");
			}else{
				// Prompt.jiazai is shown with a "loading" message before the POST starts.
				Prompt.jiazai(Doctor_DepartmentActivity.this, "加载中...");
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(30000); // 超时时间30s
				RequestParams params = new RequestParams();
				params.put("cellnumber",mailbox);
				params.put("validateCode",invitionCode);
				params.put("onePass",pwd);
				// The same pwd value fills both password fields.
				params.put("twoPass",pwd);
				params.put("province",province);
				params.put("city",city);
				params.put("hospitalName", hospital);
				params.put("departments",department);
				// The selected ids go out as depIds, while department holds the value passed in
				// from the launching Intent.
				params.put("depIds",datas);
				params.put("clientDevice","android");

				// Both the success and the failure callback show their result with toasts on this
				// activity.
				client.post(Doctor_Url.Registration_2,params,new
						AirclassJsonHttpResponseHandler(){

							@Override
							public void onSuccess(String jsonData) {
								// A null body is ignored, and the user sees no message.
								if(jsonData!=null){
									try {
										JSONObject	json	=	new JSONObject(jsonData);
										// status is compared as the string "200"; a missing status
										// or msg key makes getString throw JSONException, which
										// lands in the catch below.
										if	(json.getString("status").equals("200"))	{

											// The container is cleared before the success screen
											// opens; this activity is not finished, so it stays on
											// the back stack.
											OrderContainer.getInstance().clear();
											Intent intent =	new
													Intent(Doctor_DepartmentActivity.this,Doctor_SuccessActivity.class);
											startActivity(intent);
										}else{

											// Any other status shows the server's msg text.
											Toast.makeText(Doctor_DepartmentActivity.this,
													json.getString("msg"), Toast.LENGTH_SHORT).show();
										}
									}	catch	(JSONException e)	{
										// A malformed JSON body is logged and the user is told
										// the request did not go through.
										e.printStackTrace();
										Prompt.Toast(Doctor_DepartmentActivity.this, "数据解析失败,请稍后重试!");
									}
								}
							}

							@Override
							public void onFailures() {
								// Every failure reported to this handler produces the same
								// "request timed out, check your network" toast.
								Prompt.Toast(Doctor_DepartmentActivity.this, "数据请求超时,请检查您的当前网络!");
							}
						});
			}
		}

	}
}
