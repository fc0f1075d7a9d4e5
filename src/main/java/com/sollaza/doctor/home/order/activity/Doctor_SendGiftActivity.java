package com.sollaza.doctor.home.order.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.bean.Doctor_AddressBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员纪念品寄送
 */
public class Doctor_SendGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_sendgift);
		init();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the address on every resume, so the text is refreshed after the user returns
		// from Doctor_AddressActivity.
		Addresshttp();
	}
	/**
	 * 初始化
	 */
	private void init() {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_heard_title);
		mTvTitle.setText("会员纪念品寄送");
		Button mBtnArbitrarily = (Button) findViewById(R.id.arbitrarily);
		mBtnArbitrarily.setVisibility(View.INVISIBLE);

		ImageButton back = (ImageButton) findViewById(R.id.drawer);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout ll = (LinearLayout) findViewById(R.id.nb);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor_SendGiftActivity.this,
						Doctor_AddressActivity.class);
				Doctor_SendGiftActivity.this.startActivity(intent);
			}
		});
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView img = (ImageView) findViewById(R.id.sendgiftimgview);
		// Only the first gift is shown; mDoctorMygiftBean must hold at least one gift before this
		// screen opens, or get(0) throws.
		imageLoader.displayImage(HostManager.getApiHost() + "/"+ DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(0).getImgUrl(), img, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build(), new AnimateFirstDisplayListener());

		TextView gift_name = (TextView) findViewById(R.id.sendgift_name);
		gift_name.setText(DoctorDataPersistence.mDoctorMygiftBean.getGifts()
				.get(0).getName());
		TextView gift_time = (TextView) findViewById(R.id.sendgift_time);
		gift_time.setText("兑换时间:"
				+ DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(0)
						.getAddTime());
		// 申请快递前需要消耗
		TextView song = (TextView) findViewById(R.id.song);
		// 当前积分
		TextView jifen = (TextView) findViewById(R.id.jifen);
		// The 10-point cost is fixed display text and is not computed from any data.
		song.setText(Html.fromHtml("申请快递需要消耗积分：" + "<font color=#00cf97>10" + "</font>"
				+ "积分"));
		jifen.setText(Html.fromHtml("您的当前积分:" + "<font color=#00cf97>"
				+ DoctorDataPersistence.mDoctorLoginBean.getIntegral() + "</font>"
				+ "积分"));

		// 提交申请
		RelativeLayout ll_sub = (RelativeLayout) findViewById(R.id.lll);
		ll_sub.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// An empty address_id (also the default when the key is absent) means no address
				// was chosen, and no request is sent.
				SharedPreferences adisId = getSharedPreferences("Sendgift", Context.MODE_PRIVATE);
				String addressId = adisId.getString("address_id", "");
				if(addressId.equals("")){
					Prompt.Toast(Doctor_SendGiftActivity.this, "请选择寄送地址！");
				}else{
					Prompt.jiazai(Doctor_SendGiftActivity.this, "申请中...");
					AsyncHttpClient client = new AsyncHttpClient();
					// 30000 ms, so 30 seconds.
					client.setTimeout(30000);
					// The user-md5 header identifies the logged-in user, so mDoctorLoginBean must
					// already be set.
					client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
					RequestParams params = new RequestParams();
					// The exchanges_id extra is appended right after sendgift_bao, so that base
					// must end where the id value goes. The address id is read again from the same
					// preference.
					String url = Doctor_Url.sendgift_bao +getIntent().getSerializableExtra("exchanges_id") +"&address_id="+
							getSharedPreferences("Sendgift", Context.MODE_PRIVATE).getString("address_id", "");
					System.out.println("请求寄送:"+url);
					client.get(url, params, new AirclassJsonHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonData) {
							System.out.println("获得寄送请求:"+jsonData);
							try {
								JSONObject json = new JSONObject(jsonData);
								// Android's getString converts a numeric status to text, so 200
								// and "200" both match. A missing status throws JSONException,
								// which is only printed, and no message is shown.
								if(json.getString("status").equals("200")){
									// This calls the dialog method below, not the Android Toast
									// class.
									Toast();
								}else {
									Prompt.Toast(Doctor_SendGiftActivity.this, "寄送失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailures() {
							Prompt.Toast(Doctor_SendGiftActivity.this, "数据请求超时,请检查您的当前网络！");
						}
					});

				}
			

			}
		});

	}

	/*
	 * 提示弹窗
	 */
	private void Toast(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示！")
				.setMessage("申请成功！我们会尽快处理您的寄送申请，谢谢您对我们的支持。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
		// The dialog cannot be dismissed without pressing OK, which also closes this screen.
		dialog.setCancelable(false);
		dialog.create().show();
	}
	/*
	 * 获得地址信息
	 */
	private void Addresshttp(){
		// 设置网络请求客户端配置信息
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(30000);
				client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
				// 设置网络请求相关参数
				RequestParams params = new RequestParams();
				// 网络请求URL
				String url = Doctor_Url.Address;

				client.get(url, params,
						new DoctorJsonHttpResponseHandler(Doctor_SendGiftActivity.this, url) {
							@Override
							public void onSuccess(String jsonData) {
								System.out.println("寄送地址:"+jsonData);
								ObjectMapper mapper = new ObjectMapper();
								try {
									Doctor_AddressBean mDoctor_AddressBean = mapper.readValue(jsonData,
											new TypeReference<Doctor_AddressBean>() {
											});
									// The parsed result is kept in the shared holder before any
									// view is updated.
									DoctorDataPersistence.mDoctor_AddressBean = mDoctor_AddressBean;
									// Only the first address is shown. With an empty list the
									// views keep their previous text. A parse failure or a null
									// list ends in the catch below.
									if (DoctorDataPersistence.mDoctor_AddressBean.getAddreses().size() > 0) {
										TextView name = (TextView) findViewById(R.id.name);
										name.setText("收件人:"
												+ DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(0).getRecipients()
												+ "\t" +DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(0).getTel());
										TextView address = (TextView) findViewById(R.id.address);
										address.setText("收货地址:"
												+ DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(0).getAddress());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
	}
}
