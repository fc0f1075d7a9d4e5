/*
 * Screen for setting a new password with a verification code, for the phone number passed in the
 * "tel" intent extra. initView finds the fields and wires the back button, then initData attaches
 * the submit handler. On click, canNext reads and checks the inputs and stores them in fields that
 * the reset request then sends. A successful reset clears the activity stack and opens the login
 * screen; any other result leaves the user here with a toast.
 */
package com.sollaza.doctor.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.DoctorAppApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordActivity extends BaseActivity{

	private EditText codeEt;

	private EditText passwordEt;

	private EditText vertifyEt;

	private String tel;

	private TextView btn;

	private String password;

	private String code;

	private String vertifyPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initView();
		initData();
	}
	/**
	 *  初始化控件
	 */
	private void initView() {
		TextView headTitle=(TextView) findViewById(R.id.tv_heard_title);
		headTitle.setText("重置密码");
		ImageButton drawer=(ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		codeEt=(EditText) findViewById(R.id.reset_code);
		passwordEt=(EditText) findViewById(R.id.reset_password);
		vertifyEt=(EditText) findViewById(R.id.reset_vertify);
		btn=(TextView) findViewById(R.id.reset_button);
    }
	/**
	 *	验证输入信息是否合法
	 */
	private boolean canNext() {
		// Inputs are read fresh on every attempt. The code and both passwords are trimmed, so
		// "abc123 " and "abc123" count as matching.
		tel = getIntent().getStringExtra("tel");
		code = codeEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		vertifyPwd = vertifyEt.getText().toString().trim();
		
		// Checks run in this order and only the first failing one is reported. True is returned
		// only when all of them pass.
		if (SystemUtils.isEmpty(code)) {
			Prompt.Toast(this, "验证码不允许为空！");
		} else if (SystemUtils.isEmpty(password)) {
			Prompt.Toast(this, "密码不允许为空！");
		} else if (!StringUtils.isPasswordValid(password)) {
			Prompt.Toast(this, "请输入6–20位字母或数字密码");
		} else if (SystemUtils.isEmpty(vertifyPwd)) {
			Prompt.Toast(this, "确认密码不允许为空！");

		} else if (!password.equals(vertifyPwd)) {
			Prompt.Toast(this, "两次密码不一致，请重新输入！");
		} else {
			return true;
		}
		return false;
	}
	
	private void initData() {
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canNext must run first, because it fills the password, tel and code values sent
				// in the request below.
				if(canNext()){
					Prompt.jiazai(ResetPasswordActivity.this, "加载中...");
					//请求网络资源
					NetworkClient.createDoctorHomeApi().onResetPassword(password,tel,code,new Callback<NetworkBean>() {
						
						@Override
						public void success(NetworkBean arg0, Response arg1) {
							Prompt.cloase();
							if(arg0.status==HttpCode.SUCCESS){
								Toast.makeText(ResetPasswordActivity.this, "重置密码成功，请重新登录", Toast.LENGTH_SHORT).show();
								//跳转登录界面
								Intent intent=new Intent(ResetPasswordActivity.this,Doctor_LoginActivity.class);
								// Other open activities are cleared through the application before
								// login starts, so back does not return to this flow.
								DoctorAppApplication.getInstance().clearActivity();
								startActivity(intent);
							}else{
								// A response whose status is not HttpCode.SUCCESS is reported as a
								// server error, and the form stays filled for another try.
								Toast.makeText(ResetPasswordActivity.this, "服务器错误,请重新尝试", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							Prompt.cloase();
							Prompt.Toast(ResetPasswordActivity.this, "服务器或者网络错误!");
						}
					});
				}
			}
		});
    
}
}
