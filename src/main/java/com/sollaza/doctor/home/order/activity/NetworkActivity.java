/*
 * Blocking screen for lost connectivity. Its single button closes the activity once the device
 * reports an available active network, and otherwise shows a toast asking the user to reconnect.
 */
package com.sollaza.doctor.home.order.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

public class NetworkActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network);
		Button button = (Button) findViewById(R.id.button);
		// 设置监听
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 检查网络
				if (isNetworkConnected())
					finish();
				else
					Prompt.Toast(NetworkActivity.this,"您当前网络不给力,请尝试重新连接网络!" );
				}

		});
	}
	/**
	 * 检查当前网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// A null result from getActiveNetworkInfo means there is no active network, which counts
		// as disconnected. Otherwise the answer is isAvailable, not whether a connection is
		// established.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
}
