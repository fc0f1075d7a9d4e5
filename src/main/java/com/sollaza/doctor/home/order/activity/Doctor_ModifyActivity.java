/*
 * Adds or edits a postal address. The QueryBean passed as the "id" extra carries the address and
 * also picks the mode through its user_id: "2" shows add labels with empty fields, and any other
 * value shows modify labels filled from the bean. On submit the fields are checked one at a time.
 * The values are URL-encoded into a GET URL sent with the login md5 as a header. A JSON status of
 * "200" closes the screen.
 */
package com.sollaza.doctor.home.order.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.bean.QueryBean;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址-修改地址
 * 
 * */
public class Doctor_ModifyActivity extends BaseActivity {
	QueryBean qb = new QueryBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_modify);
		// Replaces the default bean, so init needs this extra to be present with a non-null
		// user_id.
		qb = (QueryBean) getIntent().getSerializableExtra("id");
		init();
	}

	private void init() {
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		Button ll = (Button) findViewById(R.id.modify);
		final EditText recipients = (EditText) findViewById(R.id.recipients);
		final EditText code = (EditText) findViewById(R.id.code);
		final EditText tel = (EditText) findViewById(R.id.tel);
		final EditText address = (EditText) findViewById(R.id.address);
		// Labels are picked here by user_id "2", but the submit URL below is picked by user_id
		// "1". So "1" modifies, and every other value, "2" included, adds.
		if (qb.getUser_id().equals("2")) {
			tv_heard_title.setText("添加寄送地址");
			ll.setText("确认添加");
		} else {
			tv_heard_title.setText("修改寄送地址");
			ll.setText("确认修改");
			recipients.setText(qb.getRecipients());
			code.setText(qb.getCode());
			tel.setText(qb.getTel());
			address.setText(qb.getAddress());
		}
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: recipient, postcode, phone present, phone format, address.
				// Only the first one that fails shows a toast, and nothing is sent.
				if (recipients.getText().toString().equals("")
						|| recipients.getText().toString() == null) {
					Prompt.Toast(Doctor_ModifyActivity.this, "收件人姓名不能为空！");
				} else {
					if (code.getText().toString().equals("")
							|| code.getText().toString() == null) {
						Prompt.Toast(Doctor_ModifyActivity.this, "邮编不能为空！");
					} else {
						if (tel.getText().toString().equals("")
								|| tel.getText().toString() == null) {
							Prompt.Toast(Doctor_ModifyActivity.this, "联系方式不能为空！");
						} else {
							if (!checkMobileNumber(tel.getText().toString())) {
								Prompt.Toast(Doctor_ModifyActivity.this,
										"手机号码格式错误！");
							} else {
								if (address.getText().toString().equals("")
										|| address.getText().toString() == null) {
									Prompt.Toast(Doctor_ModifyActivity.this,
											"寄送详细地址不能为空！");
								} else {
									Prompt.jiazai(Doctor_ModifyActivity.this,
											"数据提交中...");
									AsyncHttpClient client = new AsyncHttpClient();
									// The values are encoded below; loopj's own URL encoding would decode them again.
									client.setURLEncodingEnabled(false);
									// Needs DoctorDataPersistence.mDoctorLoginBean to have been
									// set by a successful login; its user_md5 is the credential
									// sent with the request.
									client.addHeader("user-md5",DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
									RequestParams params = new RequestParams();
									String URL = "";
									// Doctor_Url.Modify is followed straight by the address id and
									// then the encoded fields as query pairs.
									// Doctor_Url.addAddress is followed straight by the encoded
									// recipient, so each base URL must end where its first value
									// begins.
									if (qb.getUser_id().equals("1")) {
										URL = Doctor_Url.Modify+ qb.getId()
												+ "&recipients="
												+ Uri.encode(recipients.getText()
														.toString()) + "&code="
												+ Uri.encode(code.getText().toString())
												+ "&tel="
												+ Uri.encode(tel.getText().toString())
												+ "&address="
												+ Uri.encode(address.getText().toString());
									} else {
										URL = Doctor_Url.addAddress
												+ Uri.encode(recipients.getText()
														.toString()) + "&code="
												+ Uri.encode(code.getText().toString())
												+ "&tel="
												+ Uri.encode(tel.getText().toString())
												+ "&address="
												+ Uri.encode(address.getText().toString());
									}

									// params is empty; all the data travel in the URL built above.
									client.get(
											URL,
											params,
											new AirclassJsonHttpResponseHandler() {

												@Override
												public void onSuccess(
														String jsonData) {
													try {
														JSONObject json = new JSONObject(
																jsonData);
														// status is compared as a string. Any other status
														// shows a failure toast that matches the mode. A
														// body that is not JSON or has no status is only
														// printed, and the form stays open.
														if (json.getString(
																"status")
																.equals("200")) {
															finish();
														} else {
															if (qb.getUser_id().equals("1")) {
																Prompt.Toast(Doctor_ModifyActivity.this, "修改失败！");
															}else {
																Prompt.Toast(Doctor_ModifyActivity.this, "添加失败！");
															}
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

											});
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Accepts 11-digit mobiles starting 13x, 150–153, 155–159, 17x or 18x, or landlines written as
	 * 0 plus two digits, a dash and eight digits, or 0 plus three digits, a dash and seven digits.
	 * So 13812345678 and 010-12345678 pass, and 15412345678 fails because 154 is left out.
	 */
	public boolean checkMobileNumber(String mobileNumber) {

		boolean flag = false;
		try {
			Pattern regex = Pattern.compile("^(((13[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
			Matcher matcher = regex.matcher(mobileNumber);
			// matches() must cover the whole input, so the ^ and $ anchors, which bind only to the
			// first and last alternatives, make no difference.
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
