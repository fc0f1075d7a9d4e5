/*
 * Wraps one lazily created AsyncHttpClient that every caller shares. Fixed client headers are
 * added once, at construction; each GET, POST or DELETE then puts the current user token on that
 * same client before sending. Because headers live on the shared client, a token set by one call
 * stays on later requests until another call sets it again. Null parameters become an empty
 * RequestParams so the client always receives an object.
 */
package com.sollaza.doctor.home.http;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.util.ActivityManager;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;

public class HttpUtil {

	private static HttpUtil instance;
	/**
	 * 请求数据的接口
	 */
	private AsyncHttpClient httpClient;

	/**
	 * 请求数据的接口 accessToken
	 */
	public static final String KEY_HEADER_TOKEN = "X-Access-Token";

	/** 请求头：客户端类型 */
	public static final String ACCESS_TOKEN_CLIENT_TYPE = "X-Client-Type";

	/** 请求头：客户端版本号 */
	public static final String ACCESS_TOKEN_CLIENT_VERSION = "X-Client-Version";

	/** 请求头：客户端设备型号 */
	public static final String ACCESS_TOKEN_CLIENT_DEVICE = "X-Client-Device";

	/** 请求头：客户端设备标识 */
	public static final String ACCESS_TOKEN_CLIENT_TOKEN = "X-Client-Token";

	/**
	 * 获得一个Http请求实例
	 */

	public static synchronized HttpUtil getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one client and
		// one header set.
		if (null == instance) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * 构造函数
	 */
	private HttpUtil() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}

		// The version name and device id are read through the Activity that ActivityManager
		// reports as current at the moment the singleton is first built.
		Activity activity = ActivityManager.getInstance().currentActivity();

		// 设置http请求超时
		httpClient.setTimeout(1000 * 20);
		// 设置请求头
		httpClient.addHeader(ACCESS_TOKEN_CLIENT_TYPE, "1");
		// These values, together with the 20,000 ms timeout above, are set only here, so they stay
		// the same for the life of the shared client.
		httpClient.addHeader(ACCESS_TOKEN_CLIENT_VERSION,
				VersionUtil.getVersionName(activity));
		httpClient.addHeader(ACCESS_TOKEN_CLIENT_DEVICE,
				VersionUtil.getDeviceModel());
		httpClient.addHeader(ACCESS_TOKEN_CLIENT_TOKEN,
				VersionUtil.getDeviceId(activity));
	}

	/**
	 * 获取HttpClient连接
	 */
	public AsyncHttpClient getHttpClient() {
		return this.httpClient;
	}

	/**
	 * 发送HTTP GET请求
	 *
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param responseHandler
	 *            回调处理器
	 */
	public void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		log("GET请求：" + url);
		if (params != null) {
			log("请求参数：" + params.toString());
		} else {
			log("请求参数：null");
			// An empty parameter set replaces null, so the request goes out with no query
			// parameters.
			params = new RequestParams();
		}

		// 获取Token
		String token = UserManager.getInstance().getToken(context);
		// The log shows only whether a token exists, and masks its value.
		L.d("TAG", "缓存Token::" + (token == null ? "null" : "***"));
		// The token is looked up again on each request, so a new login takes effect on the next
		// call.
		httpClient.addHeader(HttpUtil.KEY_HEADER_TOKEN,token);
		// 请求
		this.httpClient.get(context, url, params, responseHandler);
	}

	/**
	 * 发送HTTP POST请求
	 *
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param responseHandler
	 *            回调处理器
	 */
	public void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		log("POST请求：" + url);
		if (params != null) {
			log("请求参数：" + params.toString());
		} else {
			log("请求参数：null");
			params = new RequestParams();
		}

		// The POST body is sent as JSON instead of form-encoded fields.
		params.setUseJsonStreamer(true);

		//获取Token
		String token = UserManager.getInstance().getToken(context);
		L.d("TAG", "缓存Token::" + (token == null ? "null" : "***"));
		httpClient.addHeader(HttpUtil.KEY_HEADER_TOKEN,token);

		// 请求
		this.httpClient.post(context, url, params, responseHandler);
	}

	/**
	 * 发送HTTP DELETE请求
	 *
	 * @param url
	 *            请求地址
	 * @param responseHandler
	 *            回调处理器
	 */
	public void delete(Context context, String url,
					AsyncHttpResponseHandler responseHandler) {
		// DELETE sends no parameters; everything it needs must be in the URL.
		log("DELETE请求：" + url);

		// 获取Token
		String token = UserManager.getInstance().getToken(context);
		L.d("TAG", "缓存Token::" + (token == null ? "null" : "***"));
		httpClient.addHeader(HttpUtil.KEY_HEADER_TOKEN, token);
		// 请求
		this.httpClient.delete(context, url, responseHandler);
	}


	/**
	 * 发送HTTP POST文件上传请求
	 *
	 * @param accessToken
	 *            访问Token
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param responseHandler
	 *            回调处理器
	 */
	public void fileUpload(Context context, String accessToken, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Unlike the other methods, the token comes from the caller and not from UserManager.
		log("POST File Upload请求：" + url);
		// 请求参数
		if (params != null) {
			log("请求参数：" + params.toString());
		} else {
			log("请求参数：null");
			params = new RequestParams();
		}
		// Uploads are sent as multipart rather than JSON, and the entity is made repeatable so the
		// client can resend it on retry.
		params.setUseJsonStreamer(false);
		params.setHttpEntityIsRepeatable(true);

		// 设置token
		httpClient.addHeader(HttpUtil.KEY_HEADER_TOKEN, accessToken);

		// 请求
		this.httpClient.post(context, url, params, responseHandler);
	}

	/**
	 * 取消这个context之前所有的请求
	 */
	public void cancelRequest(Context context) {
		// Passing true lets requests that are already running be interrupted, not only those still
		// queued.
		httpClient.cancelRequests(context, true);
	}

	/**
	 * 取消全部
	 */
	public void cancelAllRequest() {
		httpClient.cancelAllRequests(true);
	}

	private static void log(String msg) {
		L.v(HttpUtil.class, msg);
	}

}
