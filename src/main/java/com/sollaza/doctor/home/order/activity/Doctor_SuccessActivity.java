/*
 * After sign-up, the sign-in button logs the new account in and opens the main screen. It reads
 * the phone and password the sign-up form stored in the "signup" preferences and calls the login
 * API. On success it saves the user id, the credentials, the device ANDROID_ID and the returned
 * status in the "id" preferences. It then requests the user's departments with the returned md5
 * value, and that callback rebuilds Constant.mDepartments, broadcasts a user change, clears the
 * activity stack and starts MainActity. Each failure closes the prompt and shows a toast, and most
 * of them also clear stored user info.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.DoctorAppApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.bean.Department;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.UserUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_SuccessActivity extends BaseActivity {

	/**
	 * "signup" holds what the sign-up form saved, while "id" receives the login result.
	 */
	SharedPreferences signup;
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;
	SharedPreferences.Editor msignup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_success);
		signup = getSharedPreferences("signup", MODE_PRIVATE);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.tv_heard_title);
		title.setText("注册成功");
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setVisibility(View.INVISIBLE);
		Button sign_in = (Button) findViewById(R.id.sign_in);
		sign_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Prompt.jiazai(Doctor_SuccessActivity.this, "加载中...");

				// The empty-string defaults mean a missing sign-up record sends empty credentials
				// to the login call.
				final String account = signup.getString("tel", "");

				final String pwd = signup.getString("password", "");

				// Built before the login request so the login success path can pass it to
				// onGetUserDepAction as the second step of the chain.
				final retrofit.Callback<NetworkDepartment> onColumnDataCallback = new retrofit.Callback<NetworkDepartment>() {
					@Override
					public void success(final NetworkDepartment vColumnBean, final Response response) {
						Prompt.cloase();
						// A null body or any status other than HttpCode.SUCCESS counts as failure,
						// and UserUtils clears the stored user info.
						if (vColumnBean == null || vColumnBean.status != HttpCode.SUCCESS) {
							UserUtils.clearUserInfo(Doctor_SuccessActivity.this);
							Prompt.Toast(Doctor_SuccessActivity.this, "数据异常,请联系客服!");
							return;
						}

						// This is a stable split: entries with isGuanZhu == 1 come first, then the
						// rest, each group keeping server order. For example, A,B,C,D with flags
						// 0,1,0,1 become B,D,A,C.
						ArrayList<Department> _topList = new ArrayList<Department>();
						ArrayList<Department> _endList = new ArrayList<Department>();
						for (int i = 0; i < vColumnBean.mDepartments.size(); i++) {
							if (vColumnBean.mDepartments.get(i).isGuanZhu == 1) {
								_topList.add(vColumnBean.mDepartments.get(i));
							} else {
								_endList.add(vColumnBean.mDepartments.get(i));
							}
						}

						// The shared static list is cleared and refilled in place rather than
						// replaced, so any holder of the same list reference sees the new order.
						Constant.mDepartments.clear();
						Constant.mDepartments.addAll(_topList);
						Constant.mDepartments.addAll(_endList);
						sendBroadcast(new Intent("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION"));

						Intent intent = new Intent(Doctor_SuccessActivity.this, MainActity.class);
						// The stack is cleared before MainActity is started, so the new screen is
						// not itself removed.
						DoctorAppApplication.getInstance().clearActivity();
						startActivity(intent);

					}

					@Override
					public void failure(final RetrofitError error) {
						Prompt.cloase();
						UserUtils.clearUserInfo(Doctor_SuccessActivity.this);
						Prompt.Toast(Doctor_SuccessActivity.this, "数据请求超时,请检查您的当前网络!");
					}
				};

				/* 登陆 */
				NetworkClient.createDoctorHomeApi().onLoginAction(account, pwd, PushDemoReceiver.cid, "android", new retrofit.Callback<NetworkLoginBean>() {

					@Override
					public void success(final NetworkLoginBean mdoctorloginbean, final Response response) {
						Prompt.cloase();
						if (mdoctorloginbean == null || mdoctorloginbean.isError()) {
							/* 登陆失败 */
							DLog.e("登陆失败。。。。");
							UserUtils.clearUserInfo(Doctor_SuccessActivity.this);
							Prompt.Toast(Doctor_SuccessActivity.this, "登陆失败,请稍后重试!");
						} else {
							// The bean must be stored in the static field first, because the lines
							// below read user_id, status and user_md5 from
							// DoctorDataPersistence.mDoctorLoginBean.
							DoctorDataPersistence.mDoctorLoginBean = mdoctorloginbean.mBean;
							mloginid = Loginid.edit();
							mloginid.putString("id", DoctorDataPersistence.mDoctorLoginBean.getUser_id());
							mloginid.putString("tel", signup.getString("tel", ""));
							mloginid.putString("password", signup.getString("password", ""));
							// ANDROID_ID is stored under "clientId", while the login call itself
							// sent PushDemoReceiver.cid.
							mloginid.putString("clientId", (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
							mloginid.putString("zhuxiaoorzhuce", DoctorDataPersistence.mDoctorLoginBean.getStatus());
							mloginid.commit();
							NetworkClient.createDoctorHomeApi().onGetUserDepAction(DoctorDataPersistence.mDoctorLoginBean.getUser_md5(), onColumnDataCallback);
							/* 登陆成功 */
						}
					}

					@Override
					public void failure(final RetrofitError error) {
						Prompt.cloase();
						Prompt.Toast(Doctor_SuccessActivity.this, "数据请求超时,请检查您的当前网络!");
					}
				});
			}
		});
	}
}
