package com.sollaza.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

/** The base the older screens stand on: their activity stack and their request handler. */
@RunWith(RobolectricTestRunner.class)
public class OlderFoundationTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Older screens join the application's activity stack on create; clearing it finishes them all. */
	@Test
	public void clearActivityFinishesEveryOpenOlderScreen() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertFalse(first.isFinishing());
		DoctorAppApplication.getInstance().clearActivity();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	/** The older handler hands the body of an answer to onSuccess(String), and a failed request shows its notice. */
	@Test
	public void olderHandlerDeliversBodyAndReportsFailure() throws Exception {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		AtomicReference<String> body = new AtomicReference<>();
		String url = HostManager.getApiHost() + "/course/detail/1";
		new AsyncHttpClient().get(url, new DoctorJsonHttpResponseHandler(screen, url) {
			@Override
			public void onSuccess(String jsonData) {
				body.set(jsonData);
			}
		});
		assertTrue(AppDriver.idleUntil(() -> body.get() != null));
		assertTrue(body.get().contains("高血压的规范化管理"));

		server.stop();
		new AsyncHttpClient().get(url, new DoctorJsonHttpResponseHandler(screen, url));
		assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据请求超时,请检查您的当前网络!", shadowOf(dialog).getMessage().toString());
	}
}
