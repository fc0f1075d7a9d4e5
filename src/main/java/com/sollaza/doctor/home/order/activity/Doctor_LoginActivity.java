/*
 * Logs a doctor in, then loads that doctor's departments before opening the main screen. The
 * sign-in click checks the account and password, checks the network, writes the credentials to the
 * "id" preferences and calls onLoginAction. Its callback stores the returned login bean and then
 * makes a second request, onGetUserDepAction, with the bean's user_md5. The department callback
 * rebuilds the shared Constant.mDepartments list, broadcasts a user-change action, returns the
 * user id as the activity result and starts MainActity. A server error on either step calls
 * UserUtils.clearUserInfo.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.bean.Department;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserManager;
import com.sollaza.doctor.home.utils.UserUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_LoginActivity extends BaseActivity {
	EditText name;
	EditText pwd;
	/**
	 * Opened in onCreate before init so the click handlers can write to it; holds the keys tel,
	 * password, clientId, id and zhuxiaoorzhuce.
	 */
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;
	/**
	 * Gets the user id after a successful login and is attached to the result intent, so a caller
	 * waiting for a result receives it under "id".
	 */
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_login_main);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
	}

	private void init() {
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("登录");
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setText("注册");
		arbitrarily.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor_LoginActivity.this,
						Doctor_SignUpActivity.class);
				startActivity(intent);
			}
		});
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setVisibility(View.INVISIBLE);
		name = (EditText) findViewById(R.id.name);
		pwd = (EditText) findViewById(R.id.pwd);
		Button sign_in = (Button) findViewById(R.id.sign_in);
		sign_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name_string = name.getText().toString();
				String pwd_string = pwd.getText().toString();
				if (name_string.equals("") || name_string == null) {
					Prompt.Toast(Doctor_LoginActivity.this, "账号不能为空！");
					return;
				}
				if (pwd_string.equals("") || pwd_string == null) {
					Prompt.Toast(Doctor_LoginActivity.this, "密码不能为空！");
					return;
				}
				// The account must be an email address or a phone number as judged by StringUtils;
				// any other text stops here, before any network call.
				if (!(StringUtils.isEmail(name_string)
						|| StringUtils.isTelPhoneNumber(name_string))) {
					Prompt.Toast(Doctor_LoginActivity.this, "账号格式不正确！");
					return;
				}
				// With no network the user is sent to NetworkActivity, and nothing is saved or
				// requested.
				if (SystemUtils.isNetworkError(Doctor_LoginActivity.this)) { // 网络
					Intent intent = new Intent(Doctor_LoginActivity.this,
							NetworkActivity.class);
					startActivity(intent);
					return;
				}
				mloginid = Loginid.edit();
				mloginid.putString("tel", name_string);
				mloginid.putString("password", pwd_string);
				// The device's ANDROID_ID is stored as clientId, and everything is committed
				// synchronously before the request goes out.
				mloginid.putString("clientId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				mloginid.commit();
				Prompt.jiazai(Doctor_LoginActivity.this, "登录中...");
				// Declared before the login callback and final because that anonymous callback
				// captures it and passes it to the second request, so it only runs after a login
				// succeeds.
				final Callback<NetworkDepartment> onColumnDataCallback = new Callback<NetworkDepartment>() {

					@Override
					public void success(NetworkDepartment departments,
							Response response) {
						Prompt.cloase();
						if (departments == null || departments.isError()) {
							clearUserInfo();
							Prompt.Toast(Doctor_LoginActivity.this, "服务器异常");
							return;
						}
						// Departments with isGuanZhu == 1 go first and the rest after, each group
						// keeping server order: [A(1), B(0), C(1)] becomes [A, C, B].
						ArrayList<Department> mGuanZhuDepartments = new ArrayList<Department>();
						ArrayList<Department> mNotGuanZhuDepartments = new ArrayList<Department>();
						for (int i = 0; i < departments.mDepartments.size(); i++) {
							if (departments.mDepartments.get(i).isGuanZhu == 1) {
								mGuanZhuDepartments.add(departments.mDepartments
												.get(i));
							} else {
								mNotGuanZhuDepartments
										.add(departments.mDepartments.get(i));
							}
						}
						// The shared list is cleared and refilled in place rather than replaced,
						// so anything holding the same list object sees the new contents.
						Constant.mDepartments.clear();
						Constant.mDepartments.addAll(mGuanZhuDepartments);
						Constant.mDepartments.addAll(mNotGuanZhuDepartments);
						// Sent after the list is refilled, so receivers of the user-change action
						// read the new departments.
						sendBroadcast(new Intent(
								"COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION"));
						Doctor_LoginActivity.this.setResult(RESULT_OK,
								getIntent().putExtras(bundle));
						startActivity(new Intent(Doctor_LoginActivity.this,
								MainActity.class));
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						Prompt.cloase();
						clearUserInfo();
						Prompt.Toast(Doctor_LoginActivity.this,"数据请求超时,请检查您的当前网络!");
					}
				};
				Callback<NetworkLoginBean> onLoginCallback = new Callback<NetworkLoginBean>() {

					@Override
					public void success(NetworkLoginBean bean, Response response) {
						Prompt.cloase();
						// A null bean gets a generic server-error toast; an error bean shows its
						// own msg text.
						if(bean == null || bean.isError()){
							clearUserInfo();
							Prompt.Toast(Doctor_LoginActivity.this, bean == null ? "服务器异常" : new StringBuilder().append(bean.msg).toString());
							return;
						}
						// bean.mBean is kept in UserManager, in the static
						// DoctorDataPersistence.mDoctorLoginBean that other screens read, and as
						// id and status in the preferences.
						UserManager.getInstance().saveLoginData(Doctor_LoginActivity.this,bean.mBean);
						DoctorDataPersistence.mDoctorLoginBean = bean.mBean;
						mloginid = Loginid.edit();
						mloginid.putString("id", DoctorDataPersistence.mDoctorLoginBean.getUser_id());
						mloginid.putString("zhuxiaoorzhuce", DoctorDataPersistence.mDoctorLoginBean.getStatus());
						mloginid.commit();
						bundle.putString("id", DoctorDataPersistence.mDoctorLoginBean.getUser_id());
						NetworkClient
								.createDoctorHomeApi()
								.onGetUserDepAction(
										DoctorDataPersistence.mDoctorLoginBean.getUser_md5(),
										onColumnDataCallback);
					}

					@Override
					public void failure(RetrofitError error) {
						Prompt.cloase();
						Prompt.Toast(Doctor_LoginActivity.this,"数据请求超时,请检查您的当前网络!");
					}
				};
				// The push id sent is PushDemoReceiver.cid read at click time, not the ANDROID_ID
				// stored above.
				NetworkClient.createDoctorHomeApi().onLoginAction(name_string, pwd_string, PushDemoReceiver.cid, "android", onLoginCallback);
			}
		});
		TextView password = (TextView) findViewById(R.id.password);
		password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor_LoginActivity.this,
						Doctor_Forget_passwordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void clearUserInfo(){
		//清除用户数据
		UserUtils.clearUserInfo(this);
	}
}
