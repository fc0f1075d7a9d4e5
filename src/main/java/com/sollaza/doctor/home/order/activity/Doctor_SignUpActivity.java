/*
 * The sign-up form collects a phone number, a verification code, the password twice, a province,
 * city, hospital and department, then passes them to Doctor_DepartmentActivity. Province, city and
 * department come from picker activities started for result, and onActivityResult writes the
 * returned names back into the form. Sending a code checks the phone number, calls the remote API
 * and, on success, starts a countdown on the send button; onDestroy cancels it. On submit the
 * fields are checked in order, and once all pass the phone and password are saved in the "signup"
 * preferences that Doctor_SuccessActivity later reads to log in.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.util.CountDownShowHelper;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_SignUpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes handed to startActivityForResult; onActivityResult compares against them to
	 * decide which form field the returned data fills.
	 */
	public static final int REQUEST_PROVINCE = 1999;
	public static final int REQUEST_CITY = 2000;
	public static final int REQUEST_DEPARTMENT = 2001;

	@ViewInject(id = R.id.tv_heard_title)
	private TextView mTvTitle;

	@ViewInject(id = R.id.arbitrarily)
	private Button mBtnArbitrarily;

	@ViewInject(id = R.id.drawer, click = "onClick")
	private ImageButton mBtnBack;

	@ViewInject(id = R.id.confirmation, click = "onClick")
	private Button confirmation;

	@ViewInject(id = R.id.send_code, click = "onClick")
	private Button send_code;

	@ViewInject(id = R.id.ed_invite_code)
	private EditText mEdInvitionCode;

	private EditText mailbox;
	private EditText mEdPwd;
	private TextView mEdDepartment;

	@ViewInject(id = R.id.hospital)
	private EditText hospital;

	@ViewInject(id = R.id.verify_pwd)
	private EditText affirmPwd;

	@ViewInject(id = R.id.province)
	private TextView province;

	@ViewInject(id = R.id.city)
	private TextView city;

	private RelativeLayout provinceLayout;
	private RelativeLayout cityLayout;
	private RelativeLayout departmentLayout;

	/**
	 * Created on the first successful code send and reused afterwards, so later sends restart the
	 * same countdown; it stays null until then, which onDestroy checks.
	 */
	private CountDownShowHelper showHelper;
	private String provinceName;
	private String cityName;

	/**
	 * Opened in onCreate on the "signup" file; onNextAction writes tel and password here for the
	 * success screen to log in with.
	 */
	SharedPreferences signup;
	SharedPreferences.Editor msignup;
	/**
	 * Stays 0 until a department is picked, then holds the returned id, or -1 if the result lacked
	 * the extra.
	 */
	private int department_id;
	private String department_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_signup);
		signup = getSharedPreferences("signup", MODE_PRIVATE);
		init();
	}

	@Override
	public void onClick(View v) {
		// Receives both the @ViewInject click bindings and the three layouts registered as
		// listeners in init.
		switch (v.getId()) {
		case R.id.drawer:
			finish();
			break;
		case R.id.confirmation:
			onNextAction();
			break;
		case R.id.send_code:
			sendCode();
			break;
		case R.id.province_layout:
			Intent intent2 = new Intent(this, Doctor_Province_CityActivity.class);
			intent2.putExtra("class", "signup");// 判断是从那个类跳转过去，然后取出不同
												// 再返回不同页面
			intent2.putExtra("user", "province");// 判断是省，市，地区
			startActivityForResult(intent2, REQUEST_PROVINCE);
			break;
		case R.id.city_layout:
			// With no province shown yet, only a toast appears and the break leaves the switch
			// without opening the city picker.
			if (TextUtils.isEmpty(province.getText().toString())) {
				Prompt.Toast(this, "请先选择省份!");
				break;
			}
			Intent intent3 = new Intent(this, Doctor_Province_CityActivity.class);
			intent3.putExtra("class", "signup");// 判断是从那个类跳转过去，然后取出不同
												// 再返回不同页面
			intent3.putExtra("user", "city");// 判断是省，市，地区
			startActivityForResult(intent3, REQUEST_CITY);
			break;
		case R.id.department_layout:
			Intent intent = new Intent(this, Doctor_DepartmentChoiceActivity.class);
			startActivityForResult(intent, REQUEST_DEPARTMENT);
			break;
		}
	}

	/**
	 * The three layouts get this activity as listener, so their ids arrive in the same switch in
	 * onClick as the injected buttons.
	 */
	private void init() {
		mTvTitle.setText("注册");
		mBtnArbitrarily.setVisibility(View.INVISIBLE);
		mailbox = (EditText) findViewById(R.id.mailbox);
		mEdPwd = (EditText) findViewById(R.id.pwd);
		mEdDepartment = (TextView) findViewById(R.id.department);
		provinceLayout = (RelativeLayout) findViewById(R.id.province_layout);
		cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		departmentLayout = (RelativeLayout) findViewById(R.id.department_layout);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
	}

	private void sendCode() {
		String account = mailbox.getText().toString();

		// Only the first failing check shows a toast; the network check runs last, so a malformed
		// number is reported even when offline.
		if (SystemUtils.isEmpty(account)) {
			Prompt.Toast(this, "请填写手机号！");
		} else if (!StringUtils.isTelPhoneNumber(account)) {
			Prompt.Toast(this, "手机号格式不正确！");
		} else if (SystemUtils.isNetworkError(this)) {
			Prompt.Toast(this, "手机号格式不正确！");
		} else {
			// Both the success and the failure callback close this loading prompt, so every
			// outcome of the request dismisses it.
			Prompt.jiazai(this, "加载中...");
			NetworkClient.createDoctorHomeApi().onGenerateValidateCode(account, new retrofit.Callback<NetworkBean>() {

				@Override
				public void success(NetworkBean result, Response response) {
					Prompt.cloase();
					if (result == null) {
						Prompt.Toast(Doctor_SignUpActivity.this, "发送验证码失败！");
						return;
					}
					// An error result shows the server's msg when it is non-empty, otherwise a
					// generic failure text.
					if (result.isError()) {
						Prompt.Toast(Doctor_SignUpActivity.this, TextUtils.isEmpty(result.msg) ? "发送验证码失败！" : result.msg);
					} else {
						if (showHelper == null) {
							// The helper gets the button, its idle label and a format whose %d
							// takes the remaining count, e.g. 30 makes the button read "30s后重发".
							showHelper = new CountDownShowHelper(send_code, "获取验证码", "%ds后重发");
						}
						showHelper.start();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					Prompt.cloase();
					Prompt.Toast(Doctor_SignUpActivity.this, "发送验证码失败！");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no code was ever sent successfully; otherwise the countdown is stopped so it
		// no longer updates the button of a destroyed activity.
		if (showHelper != null) {
			showHelper.cancel();
		}
	}

	void onNextAction() {
		String account = mailbox.getText().toString();
		String invitionCode = mEdInvitionCode.getText().toString();
		String pwd = mEdPwd.getText().toString();
		String affirm = affirmPwd.getText().toString();
		String hospitalName = hospital.getText().toString();
		// Province, city, hospital and department are never checked, so empty values go on as
		// empty strings, and department goes on as "0" when nothing was picked.
		if (SystemUtils.isEmpty(account)) {
			Prompt.Toast(this, "手机号不允许为空！");
		} else if (!StringUtils.isTelPhoneNumber(account)) {
			Prompt.Toast(this, "手机号格式不正确！");
		} else if (SystemUtils.isEmpty(invitionCode)) {
			Prompt.Toast(this, "验证码不允许为空！");
		} else if (SystemUtils.isEmpty(pwd)) {
			Prompt.Toast(this, "密码不允许为空！");
		} else if (!StringUtils.isPasswordValid(pwd)) {
			Prompt.Toast(this, "请输入6–20位字母或数字密码");
		} else if (SystemUtils.isEmpty(affirm)) {
			Prompt.Toast(this, "确认密码不允许为空！");
		} else if (!pwd.equals(affirm)) {
			Prompt.Toast(this, "两次密码不一致，请重新输入！");
		} else {
			// commit writes synchronously, so tel and password are stored before the next screen
			// is started.
			msignup = signup.edit();
			msignup.putString("tel", account);
			msignup.putString("password", pwd);
			msignup.commit();
			Intent intent = new Intent(this, Doctor_DepartmentActivity.class);
			intent.putExtra("mailbox", account);
			intent.putExtra("invitionCode", invitionCode);
			intent.putExtra("pwd", pwd);
			intent.putExtra("province", province.getText().toString());
			intent.putExtra("city", city.getText().toString());
			intent.putExtra("hospital", hospitalName);
			intent.putExtra("department", String.valueOf(department_id));
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or null data leaves the form as it was.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_DEPARTMENT) {
				department_id = data.getIntExtra("key_department_id", -1);
				department_name = data.getStringExtra("key_department_name");
				// A space is appended after the name; if the extra is missing, string
				// concatenation makes the text "null ".
				mEdDepartment.setText(department_name + " ");
			} else if (requestCode == REQUEST_PROVINCE) {
				provinceName = data.getStringExtra("key_province_name");
				province.setText(provinceName);
				// A new province clears any city already shown, so the form never pairs a new
				// province with a city chosen under the old one.
				if (!TextUtils.isEmpty(city.getText())) {
					city.setText("");
				}
			} else if (requestCode == REQUEST_CITY) {
				cityName = data.getStringExtra("key_city_name");
				city.setText(cityName);
			}
		}
	}
}
