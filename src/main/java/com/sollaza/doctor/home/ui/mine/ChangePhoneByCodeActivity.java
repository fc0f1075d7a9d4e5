/*
 * Lets the user bind a new phone number: it asks the server to send a code to the typed number,
 * counts down on the send-code label, then submits number, code and password and updates the saved
 * login data on success. The click handler, the request callback and the countdown handler share
 * isSending and handler. The countdown starts only after the server accepts the code request,
 * ticks down through messages the handler posts to itself, and its pending ticks are cleared in
 * onDestroy.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;

/**
 * 验证码验证
 * 
 */
public class ChangePhoneByCodeActivity extends TitleActivity {

	private EditText phoneNumTv;
	private EditText codeEt;
	private EditText pwdEt;
	private TextView sendCodeTv;
	private Button okBtn;

	/**
	 * Main-thread handler that drives the countdown; created in initData and set to null in
	 * onDestroy so a late server response can tell the screen is gone.
	 */
	private Handler handler;
	/**
	 * True from a successful code request until the countdown reaches zero; blocks new code
	 * requests and stops onStart from overwriting the countdown label.
	 */
	private boolean isSending = false;

	@Override
	protected int getContentResId() {
		return R.layout.activity_change_phone_by_code;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		phoneNumTv = (EditText) findView(R.id.change_phone_num_et);
		codeEt = (EditText) findView(R.id.change_code_num_et);
		sendCodeTv = (TextView) findView(R.id.change_send_code_tv);
		pwdEt = (EditText) findView(R.id.change_phone_pwd_et);
		okBtn = (Button) findView(R.id.change_ok_btn);

		setTitleText("账号管理");
		setLeftIcon(R.mipmap.icon_back);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the screen restores the button label unless a countdown is running.
		if (!isSending) {
			sendCodeTv.setText("发送验证码");
		}
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// Each message carries the seconds left in arg1. A non-zero value is shown and value - 1
		// is posted one second later, so a start of 60 shows 60, 59, … 1 and then 0, about a
		// minute in all. Zero restores the send label and clears isSending, which ends the chain.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int value = msg.arg1;
				if (value == 0) {
					sendCodeTv.setText("重新发送");
					isSending = false;
				} else {
					sendCodeTv.setText(value + "秒后重新发送");
					Message mm = Message.obtain();
					mm.arg1 = value - 1;
					sendMessageDelayed(mm, 1000);
				}

			}
		};
	}

	@Override
	protected void setListener() {
		sendCodeTv.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.change_send_code_tv:
			// An offline tap shows an error and never starts a request.
			if (CommonUtil.isNetworkError(ChangePhoneByCodeActivity.this)) {
				T.showMsgS(ChangePhoneByCodeActivity.this, "网络连接错误,请检查网络");
				return;
			} else {
				if (!isSending) {
					requestCode();
				}

			}

			break;

		case R.id.change_ok_btn:
			matchPhoneAndCode();

			break;
		default:
			break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestCode() {
		String tel = phoneNumTv.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			T.showMsgS(this, "手机号不能为空");
		} else if (!StringVerify.isMobileNum(tel)) {
			T.showMsgS(this, "手机号格式不正确");
		} else if (!TextUtils.isEmpty(tel) && StringVerify.isMobileNum(tel)) {
			MineApi.getBindNewPhoneCode(this, tel, new ResponseHandler() {
				@Override
				public void onStart() {
					if (!progress.isShowing()) {
						progress.show();
					}
				}

				@Override
				public void onFinish() {
					if (progress.isShowing()) {
						progress.dismiss();
					}
				}

				@Override
				public void onSuccess(String responseString) {
					// The response may arrive after onDestroy has nulled the handler; returning
					// here keeps a countdown from starting on a finished screen.
					if (handler == null) {
						return;
					}
					Message msg = Message.obtain();
					// The countdown starts at 60 seconds; the label is set here so it changes at
					// once, before the first queued message is handled.
					msg.arg1 = 60;
					sendCodeTv.setText("60秒后重新发送");
					handler.sendMessage(msg);
					// Set after the first tick is queued, but that tick runs later on the main
					// thread, so the flag is already true when it does.
					isSending = true;
				}

				@Override
				public void onFailure(String errorMessage) {
					T.showMsgS(ChangePhoneByCodeActivity.this, errorMessage);
				}
			});
		}
	}

	/**
	 * 匹配手机号与验证码
	 */
	private void matchPhoneAndCode() {
		final String tel = phoneNumTv.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		// Every emptiness check comes before any format check; the first failure shows its message
		// and nothing is sent.
		if (TextUtils.isEmpty(tel)) {
			T.showMsgS(this, "手机号不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			T.showMsgS(this, "密码不能为空");
		} else if (TextUtils.isEmpty(code)) {
			T.showMsgS(this, "验证码不能为空");
		} else if (!StringVerify.isMobileNum(tel)) {
			T.showMsgS(this, "手机号格式不正确");
		} else if (!StringVerify.isPassword(pwd)) {
			T.showMsgS(this, "密码格式不正确");
		} else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd)
				&& StringVerify.isMobileNum(tel) && StringVerify.isPassword(pwd)) {
			if (CommonUtil.isNetworkError(ChangePhoneByCodeActivity.this)) {
				T.showMsgS(ChangePhoneByCodeActivity.this, "网络连接错误,请检查网络");
				return;
			} else {
				MineApi.postMineBindNewPhone(this, tel, code, pwd, new ResponseHandler() {
					@Override
					public void onStart() {
						if (!progress.isShowing()) {
							progress.show();
						}
					}

					@Override
					public void onFinish() {
						if (progress.isShowing()) {
							progress.dismiss();
						}
					}

					@Override
					public void onSuccess(String responseString) {
						T.showMsgS(ChangePhoneByCodeActivity.this, "更改成功");
						// Keeps the saved login data in step with the server; if no user is saved,
						// only the server side changes. The screen then closes.
						UserVO user = UserManager.getInstance().getLoginData(ChangePhoneByCodeActivity.this);
						if (user != null) {
							user.setTel(tel);
							UserManager.getInstance().saveLoginData(ChangePhoneByCodeActivity.this, user);
						}
						finish();
					}

					@Override
					public void onFailure(String errorMessage) {
						T.showMsgS(ChangePhoneByCodeActivity.this, errorMessage);
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued countdown ticks so none fire after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

}
