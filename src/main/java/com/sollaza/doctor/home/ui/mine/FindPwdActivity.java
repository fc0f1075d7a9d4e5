/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for an
 * SMS code, then submits number and code, and the token the server returns is handed to
 * SetNewPwdActivity. After a send is accepted, a Handler counts down 60 seconds by posting itself
 * one message per second, and isSending blocks further sends until it reaches zero. A server code
 * of 700 opens a dialog offering registration instead. onStart cancels any countdown and unlocks
 * sending, and onDestroy clears the Handler and sets it to null, which the send callback checks
 * before starting a countdown.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.ResponseModel;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.CommonDialog;

import cz.msebera.android.httpclient.Header;

/**
 * @ClassName: FindPwdActivity
 * @Description: 找回密码第一步
 */
public class FindPwdActivity extends TitleActivity {
	
	private EditText phoneEt;
	private EditText codeEt;
	private TextView sendCodeTv;
	private Button nextBtn;
	private ImageView codeImg;
	private EditText imgCodeEt;
	/**
	 * Dialog text shown when the server answers the send request with code 700.
	 */
	private final String showMsg = "该手机号尚未注册,是否现在注册";
	/**
	 * True from an accepted send until the countdown reaches zero or onStart resets it; while
	 * true, taps on the send label are ignored.
	 */
	private boolean isSending = false;
	
	@Override
	protected int getContentResId() {
		return R.layout.activity_find_pwd;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		phoneEt = (EditText) findView(R.id.find_phone_et);
		codeEt = (EditText) findView(R.id.find_code_num_et);
		sendCodeTv = (TextView) findView(R.id.find_send_code_tv);
		nextBtn = (Button) findView(R.id.find_next_btn);
		
		setTitleText("找回密码");
		setLeftIcon(R.mipmap.icon_back);
	}
	
	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void setListener() {
		sendCodeTv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.find_send_code_tv :	// 发送验证码
			// Stops repeated code requests while the countdown is running.
			if (!isSending) {
				requestPhoneCode();
			}
			break;
			
		case R.id.find_next_btn :
			matchPhoneAndCode();
			break;

		default:
			break;
		}
	}
	
	/**
	* @Title: requestPhoneCode
	* @Description: 获取验证码
	* @return void
	 */
	private void requestPhoneCode() {
		// Trimmed so surrounding spaces do not fail the empty and format checks.
		String tel = phoneEt.getText().toString().trim();
		// 判断是否为空
		if (TextUtils.isEmpty(tel)) {
			T.showMsgS(this, "手机号不能为空");
		} else if (!StringVerify.isMobileNum(tel)) {
			T.showMsgS(this, "手机号格式不正确");
		} else if (!TextUtils.isEmpty(tel) && StringVerify.isMobileNum(tel)) {
			// Network state is checked only after the number passes validation, so an invalid
			// number is reported even when offline.
			if (CommonUtil.isNetworkError(this)) {
				T.showMsgS(this, "网络连接错误,请检查网络");
			} else {
				UserApi.postForgetSendCode(this, tel, null, new TextHttpResponseHandler() {
					
					@Override
					public void onStart() {
						// The progress dialog is shown only if not already visible, so overlapping
						// requests do not stack dialogs.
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
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						T.showMsgS(FindPwdActivity.this, "访问出错");
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// The body is parsed with fastjson, and the numeric code picks the branch
						// below.
						ResponseModel responseModel = JSON.parseObject(responseString, ResponseModel.class);
						if (responseModel != null) {
							int code = responseModel.getCode();
							String errorMsg = responseModel.getMessage();
							switch (code) {
							// Codes 400 and 200 both take the countdown path.
							case 400:
							case 200:
								// After onDestroy the handler is null, so a response that arrives
								// later starts no countdown.
								if (handler == null) {
									break;
								}
								Message msg = Message.obtain();
								// The first message carries 60; the handler shows it and posts 59
								// a second later, and so on, until a message with 0 restores the
								// label, so sending unlocks after about 60 seconds.
								msg.arg1 = 60;
								sendCodeTv.setText("60秒后重新发送");
								handler.sendMessage(msg);
								isSending = true;
								break;
								
								// 此号码未注册,提示去注册
							case 700:
								showLockDialog();
								break;
								
							default:
								// Any other code shows the server's message unchanged.
								T.showMsgS(FindPwdActivity.this, errorMsg);
								break;
							}
						}
					}
				});
			}
		} else {
			T.showMsgL(this, "输入不正确,请正确输入");
		}
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so messages run
	 * on that thread's looper. A message with arg1 n greater than 0 shows n and schedules n - 1
	 * one second later; n equal to 0 ends the chain.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
	
	/**
	 * 提示未注册,去注册页面
	 */
	private void showLockDialog() {
		// Both choices close this screen; the register button first opens RegisterActivity.
		CommonDialog dialog = new CommonDialog(this, showMsg, "去注册", new CommonDialog.DialogClickListener() {

			@Override
			public void onClick(CommonDialog dialog) {
				Intent intent = new Intent(FindPwdActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		}, "取消",  new CommonDialog.DialogClickListener() {
			
			@Override
			public void onClick(CommonDialog dialog) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setShouldUserProcess(true);
		dialog.show();
	}
	
	
	
	/**
	* @Title: matchPhoneAndCode
	* @Description: 核对手机号和验证码
	* @return void
	 */
	private void matchPhoneAndCode() {
		// Here the network is checked before any field, so when offline the network message shows
		// even if the fields are empty.
		if (CommonUtil.isNetworkError(this)) {
			T.showMsgS(this, "网络连接错误,请检查网络");
		} else {
			String tel = phoneEt.getText().toString().trim();
			String code = codeEt.getText().toString().trim();
			// 判断是否为空
			if (TextUtils.isEmpty(tel)) {
				T.showMsgS(this, "手机号不能为空");
			} else if (TextUtils.isEmpty(code)) {
				T.showMsgS(this, "验证码不能为空");
			} else if (!StringVerify.isMobileNum(tel)) {
				T.showMsgS(this, "手机号格式不正确");
			} else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code) && StringVerify.isMobileNum(tel)) {
				UserApi.postForgetMatchPhoneCode(this, tel, code, new ResponseHandler() {
					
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
						// The response string is treated as the token; a null result leaves the
						// user on this screen with no message.
						if (responseString != null) {
							// 带着token去下一页
							Intent intent = new Intent(FindPwdActivity.this, SetNewPwdActivity.class);
							// The token travels as the "token" extra, and this screen finishes so
							// Back does not return to it.
							intent.putExtra("token", responseString);
							startActivity(intent);
							finish();
						}
					}
					
					@Override
					public void onFailure(String errorMessage) {
						T.showMsgS(FindPwdActivity.this, errorMessage);
					}
				});
			} else {
				T.showMsgL(this, "输入不正确,请正确输入");
			}
		}
	}
	
	/**
	* @Title: requestImageCode
	* @Description: 获取图形验证码
	* @return void
	 */
	private void requestImageCode() {
		if (CommonUtil.isNetworkError(this)) {
			T.showMsgS(this, "网络连接错误,请检查网络");
		} else {
			UserApi.getForgetImgCode(this, new AsyncHttpResponseHandler() {
				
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
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					T.showMsgS(FindPwdActivity.this, "成功");
					// The response bytes are decoded as image data and wrapped in a drawable used
					// as the view's background.
					Bitmap checkcodeBipmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
					Drawable    image = new BitmapDrawable(checkcodeBipmap);
					codeImg.setBackgroundDrawable(image);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					T.showMsgS(FindPwdActivity.this, "获取失败");
				}
			});
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground stops any running countdown, allows sending again and
		// resets the button label.
		handler.removeCallbacksAndMessages(null);
		isSending = false;
		sendCodeTv.setText("发送验证码");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending countdown messages are removed so none run after destruction, and nulling the
		// field makes the send callback skip its countdown.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
