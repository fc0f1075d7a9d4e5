/*
 * Lets a logged-in doctor change their password. init wires up the shared title bar and three
 * input fields, and checks them in a fixed order when submit is pressed. If all checks pass, it
 * posts the old and new password to Doctor_Url.RESET_PWD_URL with the login bean's user-md5
 * header. A response whose status is "200" shows a non-cancelable dialog that closes the screen;
 * any other status shows the server's msg. DoctorDataPersistence.mDoctorLoginBean must already be
 * set when submit is pressed.
 */
package com.sollaza.doctor.home.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Doctor_ResetPwdActivity extends BaseActivity {

	// 标题栏组件start
	private View accout_reset_pwd_head;

	private TextView tv_heard_title;

	private Button registration;

	private ImageButton accout_drawer;

	// 标题栏组件end

	private Button accout_submit;

	private EditText accout_old_number;

	private EditText accout_new_pwd;

	private EditText accout_confirm_new_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init, because every findViewById in init depends on
		// it.
		setContentView(R.layout.accout_reset_pwd);
		init();
	}

	private void init() {
		// 标题头
		accout_reset_pwd_head = (View) findViewById(R.id.accout_resert_pwd_head);
		// The title widgets are looked up inside the included header view, not on the whole
		// activity.
		tv_heard_title = (TextView) accout_reset_pwd_head
				.findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("重置密码");

		registration = (Button) accout_reset_pwd_head
				.findViewById(R.id.arbitrarily);
		// INVISIBLE, unlike GONE, keeps the button's space, so the rest of the header stays in
		// place.
		registration.setVisibility(View.INVISIBLE);

		accout_drawer = (ImageButton) accout_reset_pwd_head
				.findViewById(R.id.drawer);
		// ！！标题头
		accout_submit = (Button) findViewById(R.id.accout_submit);

		accout_old_number = (EditText) findViewById(R.id.accout_old_number);
		accout_new_pwd = (EditText) findViewById(R.id.accout_new_pwd);
		accout_confirm_new_pwd = (EditText) findViewById(R.id.accout_confirm_new_pwd);

		accout_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first failing check shows a toast. Each field must be non-empty and
				// pass isPasswordValid before the match check runs. For example, new "abc123" and
				// confirm "abc124" pass every format check and stop at the mismatch toast.
				if (SystemUtils.isEmpty(accout_old_number.getText().toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this, "密码不允许为空！");
				} else if (!StringUtils.isPasswordValid(accout_old_number
						.getText().toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this,
							"请输入6\u201320位字母或数字密码");
				} else if (SystemUtils.isEmpty(accout_new_pwd.getText()
						.toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this, "新密码不允许为空！");
				} else if (!StringUtils.isPasswordValid(accout_new_pwd.getText()
						.toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this,
							"请输入6\u201320位字母或数字密码");
				} else if (SystemUtils.isEmpty(accout_confirm_new_pwd.getText()
						.toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this, "确认密码不允许为空！");
				} else if (!StringUtils.isPasswordValid(accout_confirm_new_pwd
						.getText().toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this,
							"请输入6\u201320位字母或数字密码");
				} else if (!accout_new_pwd.getText().toString()
						.equals(accout_confirm_new_pwd.getText().toString())) {
					Prompt.Toast(Doctor_ResetPwdActivity.this, "两次密码不一致，请重新输入！");
				} else {
					Prompt.jiazai(Doctor_ResetPwdActivity.this, "加载中...");
					AsyncHttpClient ahc = new AsyncHttpClient();
					// The timeout is given in milliseconds, so this is 60 seconds.
					ahc.setTimeout(60000);
					// The header value comes from the stored login bean, so a null bean throws
					// here before any request is sent.
					ahc.addHeader("user-md5",
							DoctorDataPersistence.mDoctorLoginBean
									.getUser_md5());
					RequestParams rp = new RequestParams();
					// Only the old and new passwords are sent; the confirmation is checked only on
					// the device.
					rp.put("password", accout_old_number.getText());
					rp.put("newpsd", accout_new_pwd.getText());
					String url = Doctor_Url.RESET_PWD_URL;
					ahc.post(url, rp, new DoctorJsonHttpResponseHandler(
							Doctor_ResetPwdActivity.this, url) {
						@Override
						public void onSuccess(String jsonData) {
							super.onSuccess(jsonData);
							try {
								JSONObject jsonObject = new JSONObject(jsonData);
								// The status is compared as a string. getString throws
								// JSONException when the key is missing, which the catch below
								// handles.
								if (jsonObject.getString("status").equals("200")) {
									// The dialog cannot be cancelled, so the user has to press the
									// button, which finishes the activity.
									new AlertDialog.Builder(
											Doctor_ResetPwdActivity.this)
											.setCancelable(false)
											.setTitle("温馨提示")
											.setMessage("密码重置成功")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															finish();
														}
													}).create().show();
								} else {
									// This dialog can be cancelled and the activity stays open, so
									// the user can edit the fields and submit again.
									new AlertDialog.Builder(
											Doctor_ResetPwdActivity.this)
											.setTitle("温馨提示")
											.setMessage(
													jsonObject.getString("msg"))
											.setPositiveButton("确定", null)
											.create().show();
								}
							} catch (JSONException e) {
								// A malformed response is only logged, and no dialog appears.
								e.printStackTrace();
							}

						}
					});
				}
			}
		});
		accout_drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The header's drawer button closes the screen without sending anything.
				finish();
			}
		});
	}
}
