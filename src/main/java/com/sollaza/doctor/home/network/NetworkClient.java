/*
 * Builds Retrofit clients for the DoctorHomeApi interface on top of OkHttp. One shared
 * OkHttpClient is created lazily and cloned for each adapter, so each API object can carry its own
 * read timeout without changing the shared client. Every adapter asks HostManager for the base URL
 * on each request. Full logging is on only when DLog reports debug mode. The single-instance
 * getters cache one API that uses the default timeout, while getDoctorHomeApiInstance builds a new
 * one on every call.
 */
package com.sollaza.doctor.home.network;

import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.utils.DLog;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class NetworkClient {
	/**
	 * Default read timeout in milliseconds (3000), used whenever a caller passes zero or a
	 * negative timeout.
	 */
	public static int TIME_OUT = 3 * 1000;

	private static OkHttpClient mOkClient;

	private static DoctorHomeApi mDoctorHomeApi = null;

	/**
	 * 用OKHttpClient，单例模式
	 */
	public static OkHttpClient getOkHttpClientSingleInstance() {
		if (mOkClient == null) {
			mOkClient = getOkHttpClientNewInstance();
		}
		return mOkClient;
	}

	public static OkHttpClient getOkHttpClientNewInstance() {
		OkHttpClient okHttpClient = new OkHttpClient();
		return okHttpClient;
	}

	/**
	 * 获取RestApi实例，单例
	 */
	public static DoctorHomeApi getDoctorHomeApiSingleInstance() {
		if (mDoctorHomeApi == null) {
			// -1 is not positive, so the cached API gets TIME_OUT as its read timeout.
			mDoctorHomeApi = getDoctorHomeApiInstance(-1);

		}
		return mDoctorHomeApi;
	}

	/**
	 * 获取RestApi实例，可设置超时时间
	 */
	public static DoctorHomeApi getDoctorHomeApiInstance(int timeout) {
		DoctorHomeApi restApi = createDoctorHomeApi(timeout);
		return restApi;

	}

	/**
	 * 创建RestApi实例
	 */
	public static DoctorHomeApi createDoctorHomeApi(int timeout) {
		// The clone takes the timeout change below, so the shared client stays as it was; e.g.
		// timeout 10000 gives this adapter 10 s, and timeout 0 falls back to 3000 ms.
		OkHttpClient okHttpClient = getOkHttpClientSingleInstance().clone();
		okHttpClient.setReadTimeout(timeout > 0 ? timeout : TIME_OUT,
				TimeUnit.MILLISECONDS);

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new OkClient(okHttpClient))
				.setEndpoint(new Endpoint() {
					// 每次请求时取当前的 API 主机
					public String getUrl() { return HostManager.getApiHost(); }
					public String getName() { return "api"; }
				})
				.setLogLevel(
						DLog.getDeBug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();

		DoctorHomeApi restApi = restAdapter.create(DoctorHomeApi.class);
		return restApi;
	}

	/**
	 * 创建RestApi实例
	 */
	public static DoctorHomeApi createDoctorHomeApi() {
		return getDoctorHomeApiSingleInstance();
	}
}
