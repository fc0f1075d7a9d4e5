/*
 * Checks how ResponseHandler turns a raw body into one of its two callbacks: codes 200 and 400
 * pass the data field on, other codes and unreadable bodies fail with a message, and code 600 also
 * clears the saved login session.
 */
package com.sollaza.doctor.home.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	/** What the handler handed on: "ok:" + data or "fail:" + message. */
	private static String deliver(String body) {
		// A one-element array lets the anonymous handler store a result. The value is read right
		// after onSuccess returns, so this relies on the handler calling back synchronously.
		final String[] result = new String[1];
		new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				result[0] = "ok:" + response;
			}

			@Override
			public void onFailure(String errorMsg) {
				result[0] = "fail:" + errorMsg;
			}
		}.onSuccess(200, null, body);
		return result[0];
	}

	@Test
	public void successAndNotLoggedInHandDataOn() {
		assertEquals("ok:{\"id\":7}", deliver("{\"code\":200,\"message\":\"\",\"data\":{\"id\":7}}"));
		// Code 400 passes a plain string data field on unchanged.
		assertEquals("ok:tok", deliver("{\"code\":400,\"data\":\"tok\"}"));
	}

	@Test
	public void otherCodesAndBadBodiesFail() {
		assertEquals("fail:库存不足", deliver("{\"code\":502,\"message\":\"库存不足\"}"));
		assertEquals("fail:数据为空,请求失败", deliver(""));
		assertEquals("fail:数据解析异常,请求失败", deliver("<html>"));
	}

	@Test
	public void loginExpiredLogsOut() {
		// A session is saved first so the assertions below can see that code 600 removes it.
		Context context = RuntimeEnvironment.getApplication();
		UserVO user = new UserVO();
		user.setAccessToken("t1");
		UserManager.getInstance().saveLoginData(context, user);
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);

		assertEquals("fail:登录已失效，请重新登录!", deliver("{\"code\":600,\"message\":\"expired\"}"));
		assertFalse(UserManager.getInstance().isLogin(context));
		assertEquals("", UserManager.getInstance().getToken(context));
		assertNull(UserManager.getInstance().getLoginData(context));
	}
}
