/*
 * Lets a user who forgot the password request a verification code by phone number or email, then
 * opens ResetPasswordActivity with the entered account. The submit button checks in order that the
 * field is not empty, that it matches the email or phone pattern, and that a network is available,
 * and only then sends a GET request. The header button leads to sign-up, and the back button
 * closes the screen.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.ResetPasswordActivity;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class Doctor_Forget_passwordActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_forget_password);
		init();
	}
	public void init(){
		((TextView) findViewById(R.id.tv_heard_title)).setText("忘记密码");
		// The right-hand header button is relabelled as a green sign-up link that opens
		// Doctor_SignUpActivity.
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setText(Html.fromHtml("<font color='#00cf97'>注册</font>"));
		arbitrarily.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Doctor_Forget_passwordActivity.this,Doctor_SignUpActivity.class);
				startActivity(intent);
			}
		});
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		final EditText tel = (EditText) findViewById(R.id.tel);
		Button succedssed = (Button) findViewById(R.id.succedssed);
		succedssed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input stops here with a toast; only non-empty text reaches the format
				// checks.
				if(!tel.getText().toString().equals("")&&tel.getText()!=null){
					if (StringUtils.isEmail(tel.getText().toString())||StringUtils.isTelPhoneNumber(tel.getText().toString())) {
						// With no network the user is sent to NetworkActivity and no request is
						// made.
						if (SystemUtils.isNetworkError(Doctor_Forget_passwordActivity.this)) {
							Intent intent = new Intent(	Doctor_Forget_passwordActivity.this,NetworkActivity.class);
							startActivity(intent);
						} else {
							Prompt.jiazai(Doctor_Forget_passwordActivity.this, "加载中...");
							// A new client is made for each tap, with a 30-second timeout.
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(30 * 1000); // 设置链接超时
							RequestParams params = new RequestParams();
							// The account text is appended directly to the base URL; the request
							// carries no other parameters.
							String url = Doctor_Url.Forget_password_url + tel.getText().toString();
							client.get(url, params, new AirclassJsonHttpResponseHandler() {
								@Override
								public void onSuccess(String jsonData) {
									try {
										JSONObject arr = new JSONObject(jsonData);
										// The status is compared as a string, so only "200" counts
										// as success; any other status shows the server's msg
										// text.
										if (arr.getString("status").equals("200")) {
											Toast.makeText(Doctor_Forget_passwordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent(Doctor_Forget_passwordActivity.this,ResetPasswordActivity.class);
											// ResetPasswordActivity gets the entered account under
											// the tel key, whether it was a phone number or an
											// email.
											intent.putExtra("tel", tel.getText().toString());
											startActivity(intent);
										} else {
											Toast.makeText(	Doctor_Forget_passwordActivity.this, arr.getString("msg") +"", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										// A reply that is not valid JSON, or that has no status
										// field, is only logged, and the user sees no message.
										e.printStackTrace();
									}
								}
								@Override
								public void onFailures() {
									Prompt.Toast(Doctor_Forget_passwordActivity.this,"数据请求超时,请检查您的当前网络！");
								}
							});

						}
					} else {
						Prompt.Toast(Doctor_Forget_passwordActivity.this,
								"登录账号格式错误！");
					}
				}else{
					Prompt.Toast(Doctor_Forget_passwordActivity.this,
							"登录账号不能为空!");
				}
				
			}
		});
	}
}
