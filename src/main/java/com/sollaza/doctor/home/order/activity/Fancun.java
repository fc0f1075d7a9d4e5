/*
 * Posts a login request with fixed tel and password values, the push client id and the device
 * type. It then prints the raw JSON response, or a failure marker, to standard output, and nothing
 * else uses the result.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

/***
 * 以固定账号发送登录请求并打印返回数据
 */
public class Fancun extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fancun);
		init();
	}
	private void init(){
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 60000 allows 60 seconds.
		client.setTimeout(60000);
		String url = Doctor_Url.Login_URL;
		RequestParams params = new RequestParams();
		params.put("tel", "tester@mail.example");
		params.put("password", "PASSWORD_PLACEHOLDER");
		// Sends whatever client id the push receiver holds at this moment.
		params.put("clientId", PushDemoReceiver.cid);
		params.put("client_device", "Android");
		client.post(url, params, new DoctorJsonHttpResponseHandler(this,
				url) {
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("==========>>数据？" + jsonData);
			}

			@Override
			public void onFailures() {
				System.out.println("==========>>数据？"+"===============");
			}
		});
	}
}
