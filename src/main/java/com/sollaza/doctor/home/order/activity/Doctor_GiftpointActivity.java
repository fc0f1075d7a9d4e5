/*
 * Shows one gift from the list loaded by Doctor_ExchangeGiftActivity and lets the user redeem it.
 * The gift is chosen by the id extra, which is the row position as a string, parsed into an index
 * into DoctorDataPersistence.mDoctorExchangegiftBean, so that bean must still hold the list the
 * position came from. The exchange button sends a GET request that names the user in the user-md5
 * header. On status 200, HTTPlogin logs in again with the account and password kept in the id
 * preferences file. This refreshes the global login bean, whose grade and points the list screen
 * shows again when it resumes.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.GiftsBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_GiftpointActivity extends BaseActivity{
	/**
	 * Preferences file named id: HTTPlogin reads tel and password from it, and after re-login
	 * writes id and zhuxiaoorzhuce back.
	 */
	SharedPreferences Loginid;
	/**
	 * Editor taken fresh from Loginid each time HTTPlogin writes.
	 */
	SharedPreferences.Editor mloginid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_giftpoint);
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
	}
	
	private void init(){
		((TextView) findViewById(R.id.tv_heard_title)).setText("兑换");
		((Button) findViewById(R.id.arbitrarily)).setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// Must be a decimal index; a missing or non-numeric value makes Integer.parseInt throw on
		// the next lines, during init.
		final String id = getIntent().getStringExtra("id");
		
		ImageView mImageView = (ImageView) findViewById(R.id.mimageview);
		// Each view below looks the gift up again by the same index; the image URL is the API
		// host, a slash and the gift's relative path, with prize_imagebg as the default drawable.
		ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/"+((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getImgUrl(), mImageView,BitmapUtils.getDefaultDisplayImageOptions(R.drawable.prize_imagebg), new AnimateFirstDisplayListener());
		
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getName());
		TextView grade = (TextView) findViewById(R.id.grade);
		grade.setText("会员等级"+" "+((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getGrade()+" "+"级");
		TextView consumeIntegral = (TextView) findViewById(R.id.consumeIntegral);
		consumeIntegral.setText("所需积分"+" "+((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getConsumeIntegral()+" "+"分");
		TextView mgrade = (TextView) findViewById(R.id.mgrade);
		// The two requirement lines, labelled 01 and 02, repeat the gift's required grade and
		// points.
		mgrade.setText("01.会员等级到达"+" "+((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getGrade()+" "+"级");
		TextView mconsumeIntegral = (TextView) findViewById(R.id.mconsumeIntegral);
		mconsumeIntegral.setText("02.积分到达"+" "+((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getConsumeIntegral()+" "+"以上");
		Button exchange = (Button) findViewById(R.id.exchange);
		exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Prompt.jiazai(Doctor_GiftpointActivity.this, "兑换中...");
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(30 * 1000); // 设置链接超时
				// The user is identified through the user-md5 header rather than a query
				// parameter.
				client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
				RequestParams params = new RequestParams();
				// The URL ends with the gift's id followed by &status=0.
				String url = Doctor_Url.Exchangegift_dui + ((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().get(Integer.parseInt(id))).getGift_id()+"&status=0";
				client.get(url, params, new AirclassJsonHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonData) {
						System.out.println("兑换结果："+jsonData);
						try {
							JSONObject arr = new JSONObject(jsonData);
							// Statuses are checked in order: 200 means success and triggers a
							// re-login, the points-shortfall string means too few points, 300
							// means the grade is too low, and anything else is reported as bad
							// parameters.
							if(arr.getString("status").equals("200")){
								// The re-login refreshes DoctorDataPersistence.mDoctorLoginBean,
								// so screens that read it pick up the new point total.
								HTTPlogin();
								Prompt.Toast(Doctor_GiftpointActivity.this,"兑换成功！");
							}else if(arr.getString("status").equals("积分不足")){
								Prompt.Toast(Doctor_GiftpointActivity.this,"积分不足！");
							}else if(arr.getString("status").equals("300")){
								Prompt.Toast(Doctor_GiftpointActivity.this,"等级不足！");
							}else{
								Prompt.Toast(Doctor_GiftpointActivity.this,"参数有误！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailures() {
						Prompt.Toast(Doctor_GiftpointActivity.this,"数据请求超时,请检查您的当前网络！");
					}
				});
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Adds the slide-in-left and slide-out-right transition on leaving, for both the system
		// back key and the header back button, which calls this method.
		overridePendingTransition(R.anim.slide_in_left	,R.anim.slide_out_right);
	}
	
	
	/**
	 * Logs in again with the stored tel and password to replace the cached login bean; it does
	 * nothing if either value is empty.
	 */
	private void HTTPlogin(){
		if(!Loginid.getString("tel", "").equals("")&&!Loginid.getString("password", "").equals("")){
			String account = Loginid.getString("tel", "");
			String pwd = Loginid.getString("password", "");
			// Sends the push client id from PushDemoReceiver and the platform name Android along
			// with the credentials.
			NetworkClient.createDoctorHomeApi().onLoginAction(account,pwd,PushDemoReceiver.cid,"Android",new retrofit.Callback<NetworkLoginBean>() {
				@Override
				public void success(NetworkLoginBean bean, Response arg1) {
					Prompt.cloase();
					// A valid reply is cached, and its user id and status are saved; a null or
					// error reply clears the stored id instead.
					if ((null != bean) && (!bean.isError())) {
						DoctorDataPersistence.mDoctorLoginBean = bean.mBean;
						mloginid = Loginid.edit();
						mloginid.putString("id",DoctorDataPersistence.mDoctorLoginBean.getUser_id());
						mloginid.putString("zhuxiaoorzhuce",DoctorDataPersistence.mDoctorLoginBean.getStatus());
						// commit writes synchronously, so the saved values are on disk before this
						// callback returns.
						mloginid.commit();
						System.out.println("兑换完成了！");
					}else{
						mloginid = Loginid.edit();
						mloginid.putString("id", "");
						mloginid.commit();
					}
				}
				@Override
				public void failure(RetrofitError arg0) {
					// A network failure leaves both the cached login bean and the preferences
					// unchanged.
					Prompt.cloase();
					System.out.println("兑换，网络出错了！");
				}
			});
		}
		
	}
}
