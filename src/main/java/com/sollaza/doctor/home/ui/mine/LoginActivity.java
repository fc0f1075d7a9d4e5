/*
 * Runs password login: it checks the phone number and password on the device, posts them through
 * UserApi and acts on the code in the JSON ResponseModel. On success the user is stored in
 * UserManager, the login flag is set, the push client id is sent to the server and the screen
 * closes. Code 700 opens a dialog that offers registration, and any other code shows the server's
 * message. Links to code-free login, password recovery and registration each open their screen and
 * finish this one. A progress dialog covers the whole request.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.ResponseModel;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.CommonDialog;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends TitleActivity {

	private EditText phoneEt, pwdEt;
	private TextView noPwdTv, findPwdTv;
	private Button loginBtn;
	
	@Override
	protected int getContentResId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		phoneEt = (EditText) findView(R.id.login_phone_et);
		pwdEt = (EditText) findView(R.id.login_pwd_et);
		noPwdTv = (TextView) findView(R.id.login_nopwd_tv);
		loginBtn = (Button) findView(R.id.login_login_btn);
		findPwdTv = (TextView) findView(R.id.login_find_pwd_tv);
		
		setTitleText("登录");
		// The right-hand title text is handled by onRightClick, which opens registration.
		setRigthText("注册");
		setLeftIcon(R.mipmap.icon_back);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		// All three views route to onViewClick through the activity's own listener.
		noPwdTv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		findPwdTv.setOnClickListener(this);
	}

	/**
	 * Each branch that leaves also calls finish, so pressing back from the next screen does not
	 * come back to this one.
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.login_nopwd_tv:
			startActivity(new Intent(this, NoPwdLoginActivity.class));
			finish();
			break;
		case R.id.login_login_btn:
			goLogin();
			break;
		case R.id.login_find_pwd_tv:
			startActivity(new Intent(this, FindPwdActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRightClick(View rigthTv) {
		startActivity(new Intent(this, RegisterActivity.class));
		finish();
	}
	
	/**
	 * The checks run in order (network, empty phone, empty password, phone format, password
	 * format), and only the first failure is shown as a toast. The request is sent only when all
	 * of them pass.
	 */
	private void goLogin() {
		String tel = phoneEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		
		if(CommonUtil.isNetworkError(this)) {
			T.showMsgS(this, "网络连接错误,请检查网络");
		}else if(TextUtils.isEmpty(tel)){
			T.showMsgS(this, "手机号不能为空");
		}else if(TextUtils.isEmpty(pwd)) {
			T.showMsgS(this, "密码不能为空");
		}else if(!StringVerify.isMobileNum(tel)){
			T.showMsgS(this, "手机号格式不正确");
		}else if(!StringVerify.isPassword(pwd)) {
			T.showMsgS(this, "密码格式不正确");
		}else {
			if(!TextUtils.isEmpty(tel) 
					&& !TextUtils.isEmpty(pwd)
						&& StringVerify.isMobileNum(tel)
							&& StringVerify.isPassword(pwd)) {
				UserApi.postLoginPwd(this, tel, pwd, new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A body that parses to null is ignored, and the progress dialog still
						// closes in onFinish.
						ResponseModel responseModel = JSON.parseObject(responseString, ResponseModel.class);
						if(responseModel != null) {
							int code = responseModel.getCode();
							String message = responseModel.getMessage();
							
							switch (code) {
							// Codes 200 and 400 both take the logged-in path. The user is saved
							// only if data parses to a non-null UserVO, but postCID and finish run
							// either way.
							case 200:
							case 400:
								UserVO user = JSON.parseObject(responseModel.getData(), UserVO.class);
								L.d("msg", String.valueOf(user));
								if(user != null) {
									UserManager.getInstance().saveLoginData(LoginActivity.this, user);
									UserManager.getInstance().setLoginFlag(LoginActivity.this, UserManager.LoginFlag.TRUE);
									// The image URL is stored only when the response carries one.
									if(user.getImgUrl() != null) {
										UserManager.getInstance().saveImgUrl(LoginActivity.this, user.getImgUrl());
									}
								}
								postCID();
								finish();
								break;
							case 700:
								showLockDialog(message);
								break;

							default:
								T.showMsgS(LoginActivity.this, message);
								break;
							}
						}
					}

					// onStart and onFinish bracket the request. The isShowing checks keep show and
					// dismiss from being called twice.
					@Override
					public void onStart() {
						if(!progress.isShowing()) {
							progress.show();
						}
					}

					@Override
					public void onFinish() {
						if(progress.isShowing()) {
							progress.dismiss();
						}
					}

					// An error body is also parsed as a ResponseModel, and its message is shown
					// only when that yields an object.
					@Override
					public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
						ResponseModel responseModel = JSON.parseObject(errorMsg, ResponseModel.class);
						if(responseModel != null) {
							T.showMsgL(LoginActivity.this, responseModel.getMessage());
						}
					}
				});
			}
		}
	}
	
	/**
	 * The first button opens registration and closes the login screen; the second only dismisses
	 * the dialog.
	 */
	private void showLockDialog(String showMsg) {
		CommonDialog dialog = new CommonDialog(this, showMsg, "去注册", new CommonDialog.DialogClickListener() {
			@Override
			public void onClick(CommonDialog dialog) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		}, "取消", new CommonDialog.DialogClickListener() {
			@Override
			public void onClick(CommonDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setShouldUserProcess(true);
		dialog.show();
	}
	
	/**
	 * Sends the push client id from PushManager to the server after login. Success is only logged
	 * and failure is ignored, so login does not wait on it.
	 */
	private void postCID() {
		MineApi.postCid(this, PushManager.getInstance().getClientid(this), new ResponseHandler() {
			@Override
			public void onSuccess(String resultMsg) {
				L.d("msg", ""+PushManager.getInstance().getClientid(LoginActivity.this));
			}
			
			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}
	
}
