/*
 * Adapts the async HTTP handler for app screens, closing the shared Prompt before any result is
 * handled. A successful body is turned into a String and handed to onSuccess(String), which
 * subclasses override. A failure also checks connectivity: with no active network, the
 * parseOnFailure hook runs, and otherwise onFailures shows a timeout toast. Both hooks can be
 * overridden to change the reaction.
 */
package com.sollaza.doctor.home.order.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sollaza.airclass.prompt.Prompt;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

public class DoctorJsonHttpResponseHandler extends AsyncHttpResponseHandler {
	private String				url;
	/**
	 * Used on failure to reach the connectivity service and show the toast. It must not be null
	 * when a request fails.
	 */
	private Context				context;
	private static final String	TAG	= "DoctorJsonHttpResponseHandler";

	public DoctorJsonHttpResponseHandler(
			Context context, 
			String url) {
		this.url = url;
		this.context = context;
	}

	/**
	 * Empty by default. Subclasses override it to receive the decoded body from the byte-array
	 * onSuccess.
	 */
	public void onSuccess(String jsonData){
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFailure(
			int arg0, 
			Header[] arg1, 
			byte[] arg2, 
			Throwable throwable){
		// A connect timeout is only logged here. It still falls through to the same network check
		// as any other failure.
		if (throwable instanceof ConnectTimeoutException) {
			Log.d(TAG, "ConnectTimeoutException");
		}
		Prompt.cloase();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active. That case is treated as
		// offline and routed to parseOnFailure instead of the toast.
		if (networkInfo == null) {
			Log.d(TAG, "请求数据错误，获取缓存数据");
			Log.d(TAG, "没有获取缓存数据");
			parseOnFailure();
		} else {
			onFailures();
		}
	}
	public void onFailures(){
		Prompt.Toast(
				context, 
				"数据请求超时,请检查您的当前网络!");
	}
	/**
	 * 无可用网络导致请求失败时回调
	 */
	protected void parseOnFailure(){
	}

	@Override
	public void onSuccess(
			int arg0, 
			Header[] arg1, 
			byte[] response){
		Prompt.cloase();
		// Decodes the bytes with the platform default charset, which is UTF-8 on Android.
		String res = new String(response);
		onSuccess(res);
	}
}
