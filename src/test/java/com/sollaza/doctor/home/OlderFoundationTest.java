package com.sollaza.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.activity.Doctor_OpinionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ResetPwdActivity;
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

/** The base the older screens stand on: view injection, the activity stack, the request handler, the form checks. */
@RunWith(RobolectricTestRunner.class)
public class OlderFoundationTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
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

	/** The latest notice an older screen showed through Prompt.Toast. */
	private static String notice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** ViewInject sets the screen's private fields from its layout and binds their clicks to onClick by name. */
	@Test
	public void injectedViewsAndClicksDriveTheFeedbackScreen() {
		Doctor_OpinionActivity screen = Robolectric.buildActivity(Doctor_OpinionActivity.class).setup().get();
		assertEquals("意见和反馈", ((TextView) screen.findViewById(R.id.tv_heard_title)).getText().toString());
		((EditText) screen.findViewById(R.id.ed_meaning)).setText("   ");
		screen.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入反馈意见！", notice());
		screen.findViewById(R.id.drawer).performClick();
		assertTrue(screen.isFinishing());
	}

	/** The reset screen takes 6 to 20 letters or digits for each password, then asks that the two new ones match. */
	@Test
	public void resetScreenChecksPasswordsInOrder() {
		Doctor_ResetPwdActivity screen = Robolectric.buildActivity(Doctor_ResetPwdActivity.class).setup().get();
		String invalid = "请输入6\u201320位字母或数字密码";
		assertEquals(invalid, submit(screen, "abc12", "", ""));
		assertEquals(invalid, submit(screen, "abcdefghij0123456789x", "", ""));
		assertEquals("新密码不允许为空！", submit(screen, "abcdefghij0123456789", "", ""));
		assertEquals(invalid, submit(screen, "abc123", "abc-123", ""));
		assertEquals("两次密码不一致，请重新输入！", submit(screen, "abc123", "abcdef1234", "abcdef1235"));
	}

	private static String submit(Doctor_ResetPwdActivity screen, String old, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.accout_old_number)).setText(old);
		((EditText) screen.findViewById(R.id.accout_new_pwd)).setText(fresh);
		((EditText) screen.findViewById(R.id.accout_confirm_new_pwd)).setText(confirm);
		screen.findViewById(R.id.accout_submit).performClick();
		return notice();
	}
}
