/*
 * Adapts the async client's byte-array callbacks to two empty hooks for subclasses to override,
 * closing the shared Prompt dialog first on both success and failure.
 */
package com.sollaza.ariclass.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sollaza.airclass.prompt.Prompt;

import cz.msebera.android.httpclient.Header;

/**
 * 请求结束时关闭加载框；成功时把响应正文交给 onSuccess(String)，失败时调用 onFailures()
 */
public class AirclassJsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(String jsonData) {
	}

	public void onFailures() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		Prompt.cloase();
		// A null body is passed on as an empty string; any other body is decoded with the platform
		// default charset.
		onSuccess(response == null ? "" : new String(response));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		Prompt.cloase();
		onFailures();
	}
}
