/*
 * Turns text HTTP responses into two callbacks for subclasses: onSuccess with the payload, or
 * onFailure with a message. A transport error, an empty body or a body that fastjson cannot parse
 * into ResponseModel ends in onFailure with a fixed message. Otherwise the model's code decides:
 * 200 and 400 pass getData() to onSuccess, 600 reports failure and then logs the user out, and any
 * other code passes the server's message. Every response is logged first.
 */
package com.sollaza.doctor.home.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.UserManager;

import cz.msebera.android.httpclient.Header;

public abstract class ResponseHandler extends TextHttpResponseHandler {

	/**
	 * HTTP响应码处理
	 */
	public class CODE {

		/** 请求成功 */
		public static final int SUCCESS = 200;

		/** 未登录【用户】 */
		public static final int SYSTEM_NOT_LOGIN = 400;

		/** 登录已失效 */
		public static final int SYSTEM_NOT_LOGIN_STATUS = 600;

		/** 用户保存状态信息，另一个用户登陆 **/
		public static final int SYSTEM_USER_STUTUS_LONGIN = 601;

		/** 登陆后账号状态异常 */
		public static final int SYSTEM_USER_ERROR_STATUS = 700;

		/** 自定义错误 */
		public static final int SYSTEM_CUSTOM_ERROR = 300;

		/** 系统自定义数据异常 */
		public static final int SYSTEM_DATA_ERROR = 301;

		/** 系统查询不到数据 */
		public static final int SYSTEM_DATA_NOT_FOUND = 302;

		/** 系统请求参数异常 */
		public static final int SYSTEM_REQUEST_PARAM_ERROR = 303;

		/** 用户登录非法标识异常 */
		public static final int SYSTEM_USER_SIGN_ERROR = 304;

		/** 系统内部异常 */
		public static final int SYSTEM_ERROR = 500;

		/** 系统更新异常 */
		public static final int SYSTEM_UPDATE_ERROR = 501;

		/** 业务异常 */
		public static final int SYSTEM_BUSINESS_ERROR = 502;
	}

	/**
	 * Receives responseModel.getData(), which may be empty for codes that carry no payload.
	 */
	public abstract void onSuccess(String response);

	public abstract void onFailure(String errorMsg);

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable originalThrowable) {
		printResponse(statusCode, headers, responseString, originalThrowable);
		onFailure("网络请求失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		printResponse(statusCode, headers, responseString, null);
		// isEmpty covers both null and "", so neither reaches the parser.
		if (TextUtils.isEmpty(responseString)) {
			onFailure("数据为空,请求失败");
			return;
		} 
		
		ResponseModel responseModel = null;
		try {
			// Parse exceptions are caught here, and the null check below turns them into a failure
			// callback.
			responseModel = JSON.parseObject(responseString,
					ResponseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (null == responseModel) {
			onFailure("数据解析异常,请求失败");
			return;
		}
		
		switch (responseModel.getCode()) {
		// 请求成功
		case CODE.SUCCESS:
			onSuccess(responseModel.getData());
			break;
		// 未登录【用户】
		case CODE.SYSTEM_NOT_LOGIN:
			// A 400 "not logged in" answer is still handed to onSuccess, so callers must handle
			// that case themselves.
			onSuccess(responseModel.getData());
			break;
		// 未登录异常
		case CODE.SYSTEM_NOT_LOGIN_STATUS:
			// The failure message reaches the caller before the login state is cleared.
			onFailure("登录已失效，请重新登录!");
			// 执行退出登录操作
			logout();
		break;
		default:
			// All other codes, such as 300-304, 500-502, 601 and 700, go to the caller with the
			// server's message text.
			onFailure(responseModel.getMessage());
			break;
		}
	}
	
	private void logout() {
		// Uses the application context, so logout works even when no Activity is in front.
		Context context = DoctorApplication.mContext;

		// 设置登录标识状态
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.FALSE);

		UserManager.getInstance().logoutSucceed(context);
	}

	/** 日志打印 */
	private void printResponse(int statusCode, Header[] headers,
			String responseString, Throwable originalThrowable) {

		if (originalThrowable == null) {
			log("------http请求成功------");
		} else {
			log("------http请求失败------");
			log("异常描述：" + originalThrowable.getMessage());
		}

		// The request URI may be null, so the address line is logged only when it is known.
		if (getRequestURI() != null) {
			log("请求地址：" + getRequestURI().toString());
		}

		log("响应状态码：" + statusCode);

		// Headers are joined as name=value; pairs, for example "Content-Type=application/json;".
		StringBuffer headerSb = new StringBuffer();
		if (headers != null) {
			for (Header header : headers) {
				headerSb.append(header.getName()).append("=")
						.append(header.getValue()).append(";");
			}
		}
		log("响应头：" + headerSb);
		log("响应数据：" + responseString);
	}

	private void log(String msg) {
		L.d(ResponseHandler.class, msg);
	}
}
