/*
 * Lets a user set a new password using a token handed over by the previous screen. initView binds
 * the two password fields and the button, and initData reads the token from the intent's "token"
 * extra. A click runs saveNewPwd, which validates both fields and posts the password together with
 * the token; on success the login screen opens and this one closes.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;

/**
 * 设置新密码界面 
 */
public class SetNewPwdActivity extends TitleActivity {

	private EditText pwdEt;  //新的密码
	private EditText pwdConfirmEt;  //确认新的密码
	private Button okBtn;
	/**
	 * Null until initData runs; saveNewPwd refuses to post while it is null or empty.
	 */
	String token;
	@Override
	protected int getContentResId() {
		return R.layout.activity_set_new_pwd;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		pwdEt = (EditText) findView(R.id.set_new_pwd_et);
		pwdConfirmEt = (EditText) findView(R.id.set_new_pwd_confirm_et);
		okBtn = (Button) findView(R.id.set_new_pwd_btn);
		
		setTitleText("设置新密码");
		
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		token = intent.getStringExtra("token"); //获取token
		
	}

	@Override
	protected void setListener() {
		okBtn.setOnClickListener(this);
		
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.set_new_pwd_btn:
			saveNewPwd();
			break;
		}
		
	}

	/**
	 * 使用token保存新密码 
	 */
	private void saveNewPwd() {
		// Both values are trimmed, so surrounding spaces are neither checked nor sent, and
		// whitespace-only input counts as empty.
		String pwd = pwdEt.getText().toString().trim();
		String confirmPwd = pwdConfirmEt.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure with a short message: empty
		// password, empty confirmation, password format, confirmation format, then mismatch.
		if (TextUtils.isEmpty(pwd)) {
			T.showMsgS(SetNewPwdActivity.this, "密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			T.showMsgS(SetNewPwdActivity.this, "确认密码不能为空");
			return;
		}
		if (!StringVerify.isPassword(pwd)) {
			T.showMsgS(SetNewPwdActivity.this, "密码格式不正确");
			return;
		}
		if (!StringVerify.isPassword(confirmPwd)) {
			T.showMsgS(SetNewPwdActivity.this, "确认密码格式不正确");
			return;
		}
		if (!pwd.equals(confirmPwd)) {
			T.showMsgS(SetNewPwdActivity.this, "两次密码输入不一致");
			return;
		}
		// Every password test here was already passed above, so only the token test can still stop
		// the request, and it returns without a message.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pwd)
				|| TextUtils.isEmpty(confirmPwd)) {
			return;
		}
		if (!StringVerify.isPassword(pwd)) {
			return;
		}
		if (!pwd.equals(confirmPwd)) {
			return;
		}
		// progress is the dialog inherited from TitleActivity; onStart shows it only if hidden and
		// onFinish hides it only if shown.
		UserApi.postForgetSavePwd(SetNewPwdActivity.this, pwd, token,
				new ResponseHandler() {
					@Override
					public void onStart() {
						// 开启请求对话框
						if (!progress.isShowing()) {
							progress.show();
						}
					}
					@Override
					public void onSuccess(String responseString) {
						T.showMsgS(SetNewPwdActivity.this, "修改成功");
						// The login screen is started and finish removes this one, so Back does
						// not return to the reset form.
						startActivity(new Intent(SetNewPwdActivity.this,
								LoginActivity.class));
						finish();
					}
					@Override
					public void onFailure(String errorMessage) {
						T.showMsgS(SetNewPwdActivity.this,
								errorMessage);
					}
					@Override
					public void onFinish() {
						// 关闭请求对话框
						if (progress.isShowing()) {
							progress.dismiss();
						}
					}
				});

	}

}
