/*
 * Drives the account screens as a user would: it types into fields, taps views and builds each
 * started activity through AppDriver. An ApiServer is started before each test and stopped after
 * it. Assertions read toasts, CommonDialog texts, UserManager's saved session and the server's
 * Store. The helpers build on each other: mineTab goes from splash to the mine tab, loginScreen
 * and settings continue from there, and register or registered create accounts. Asynchronous steps
 * are waited out with AppDriver.idleUntil, and SMS codes are read from server.sms().
 */
package com.sollaza.doctor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.mine.BindActivity;
import com.sollaza.doctor.home.ui.mine.ChangePhoneByCodeActivity;
import com.sollaza.doctor.home.ui.mine.ChangePhoneByPwdActivity;
import com.sollaza.doctor.home.ui.mine.ChangePwdActivity;
import com.sollaza.doctor.home.ui.mine.FindPwdActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.mine.NewPhoneActivity;
import com.sollaza.doctor.home.ui.mine.NoPwdLoginActivity;
import com.sollaza.doctor.home.ui.mine.PhoneManagerActivity;
import com.sollaza.doctor.home.ui.mine.RecommendActivity;
import com.sollaza.doctor.home.ui.mine.RegistPwdActivity;
import com.sollaza.doctor.home.ui.mine.RegistUserActivity;
import com.sollaza.doctor.home.ui.mine.RegisterActivity;
import com.sollaza.doctor.home.ui.mine.SetNewPwdActivity;
import com.sollaza.doctor.home.ui.mine.UserSettingActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * A and B get registered, NEW is only the target of a phone change, and NOBODY is never
	 * registered, so the server treats it as unknown. All four have eleven digits and pass the
	 * phone format check.
	 */
	private static final String A = "13800000001", B = "13900000002", NEW = "13700000003", NOBODY = "15000000000";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * UserManager is a singleton used with the application context, so a session saved by one
	 * screen is seen by later screens and by the assertions.
	 */
	private final UserManager users = UserManager.getInstance();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	// --- what a user does ---

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * advance(0) gives the main looper a turn without moving the clock, so work the click posted
	 * runs before the caller reads the screen.
	 */
	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		AppDriver.advance(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps and waits for the toast the tap brings. */
	private static String toastAfter(Activity a, int id) throws Exception {
		// Resetting first keeps a toast from an earlier step from ending the wait. If no toast
		// comes, null is returned and the caller's assertEquals fails.
		ShadowToast.reset();
		tap(a, id);
		AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps and waits for the confirm dialog the tap brings. */
	private static Dialog dialogAfter(Activity a, int id) throws Exception {
		ShadowDialog.reset();
		tap(a, id);
		// Unlike toastAfter, the wait itself is asserted here, and only a CommonDialog ends it.
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog));
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.dialog_content)).getText().toString();
	}

	/** The screen a started, or null. */
	private static Class<?> started(Activity a) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so repeated polls see the same screen
		// until a caller clears it. The result is null when nothing was started.
		Intent next = shadowOf(a).peekNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	private static Activity waitAndFollow(Activity a, Class<?> screen) throws Exception {
		// The predicate cannot throw the checked exception from started, so that exception is
		// rethrown as an AssertionError. The screen's simple name labels a failed wait.
		assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> {
			try {
				return started(a) == screen;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}));
		return AppDriver.follow(a);
	}

	/** Sends the code from the screen's send view, waits for the countdown, and reads the phone. */
	private String sendCode(Activity a, int send, String tel) throws Exception {
		// The code is read from the server's SMS record only after the send view shows the
		// countdown text, which marks the send as done. If the label never changes, the assertion
		// fails.
		tap(a, send);
		assertTrue(AppDriver.idleUntil(() -> text(a, send).equals("60秒后重新发送")));
		return server.sms().lastCode(tel);
	}

	// --- the paths into the account screens ---

	/** splash → MainActivity → mine tab, as the start command goes. */
	private FragmentActivity mineTab() throws Exception {
		users.setCurrentVersion(context, VersionUtil.getVersionCode(context));
		BaseInfoManager info = BaseInfoManager.getInstance();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash fills four BaseInfoManager caches from the server, and the main screen is not
		// followed until all four are non-null.
		assertTrue(AppDriver.idleUntil(() -> info.getUserDept(context) != null && info.getPositionList(context) != null
				&& info.getHomeTagList(context) != null && info.getSectionsMap(context) != null));
		// Moving the clock 2000 ms lets the splash start its next screen, which follow then builds
		// as a FragmentActivity.
		AppDriver.advance(2000);
		FragmentActivity main = (FragmentActivity) AppDriver.follow(splash);
		tap(main, R.id.main_mime);
		return main;
	}

	/** The mine tab's login overlay opens the login screen. */
	private Activity loginScreen() throws Exception {
		FragmentActivity main = mineTab();
		// The overlay is driven by one raw ACTION_DOWN touch rather than by performClick. The
		// login screen it starts is then awaited and built.
		main.findViewById(R.id.include_login).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return waitAndFollow(main, LoginActivity.class);
	}

	/** Registers tel through the register screen; the user is logged in after it. */
	private Activity register(String tel, String pwd) throws Exception {
		// RegisterActivity is built on its own rather than through the login screen, so tests can
		// register before calling mineTab.
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.regist_phone_et, tel);
		type(reg, R.id.regist_code_num_et, sendCode(reg, R.id.regist_send_code_tv, tel));
		type(reg, R.id.regist_pwd_et, pwd);
		tap(reg, R.id.regist_btn);
		assertTrue(AppDriver.idleUntil(reg::isFinishing));
		// The follow screen that registration started is dropped, so a later started(reg) check
		// does not see it.
		shadowOf(reg).clearNextStartedActivities();
		return reg;
	}

	/** Registers tel and leaves the app logged out, as after another user's session. */
	private void registered(String tel, String pwd) throws Exception {
		register(tel, pwd);
		// Only the local session is cleared. The account stays on the server, so a later login
		// with tel and pwd still works.
		users.logoutSucceed(context);
	}

	private Activity settings(FragmentActivity main) throws Exception {
		// The mine tab must already be showing, because its fragment is found by the tag
		// MINE_FRAGMENT and its view must exist.
		main.getSupportFragmentManager().findFragmentByTag("MINE_FRAGMENT").getView().findViewById(R.id.title_right_img).performClick();
		return waitAndFollow(main, UserSettingActivity.class);
	}

	// --- the jobs ---

	@Test
	public void loginWithPasswordChecksInOrderAndStoresTheSession() throws Exception {
		// Two accounts make B's password a real but wrong password for A further down.
		registered(A, "abc123");
		registered(B, "xyz789");
		Activity login = loginScreen();

		// Each tap reports only the first failing check, and each typed value fixes just that one.
		// The order is empty phone, empty password, phone format (seven digits), password format
		// (three characters), then the server's wrong-password answer.
		assertEquals("手机号不能为空", toastAfter(login, R.id.login_login_btn));
		type(login, R.id.login_phone_et, "1380000");
		assertEquals("密码不能为空", toastAfter(login, R.id.login_login_btn));
		type(login, R.id.login_pwd_et, "abc");
		assertEquals("手机号格式不正确", toastAfter(login, R.id.login_login_btn));
		type(login, R.id.login_phone_et, A);
		assertEquals("密码格式不正确", toastAfter(login, R.id.login_login_btn));
		type(login, R.id.login_pwd_et, "xyz789");
		assertEquals("密码错误", toastAfter(login, R.id.login_login_btn));
		assertFalse(users.isLogin(context));

		// an unregistered phone is offered registration
		type(login, R.id.login_phone_et, NOBODY);
		// The offer is a CommonDialog. Its right button starts RegisterActivity, which is then
		// cleared so later checks on login see nothing.
		Dialog prompt = dialogAfter(login, R.id.login_login_btn);
		assertEquals("该手机号尚未注册，是否现在注册？", message(prompt));
		prompt.findViewById(R.id.dialog_right).performClick();
		assertEquals(RegisterActivity.class, started(login));
		shadowOf(login).clearNextStartedActivities();

		// A LoginActivity built directly checks that B's correct password logs in, saves B's tel
		// and broadcasts UserManager.ACTION_LOGIN.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.login_phone_et, B);
		type(again, R.id.login_pwd_et, "xyz789");
		tap(again, R.id.login_login_btn);
		assertTrue(AppDriver.idleUntil(again::isFinishing));
		assertTrue(users.isLogin(context));
		assertEquals(B, users.getLoginData(context).getTel());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> UserManager.ACTION_LOGIN.equals(i.getAction())));
		// the push client id reaches the server under the new token
		String cid = PushManager.getInstance().getClientid(context);
		assertNotNull(cid);
		assertTrue(AppDriver.idleUntil(() -> cid.equals(server.store().user(B).cid)));
	}

	@Test
	public void loginWithSmsCodeRejectsWrongAndExpiredCodes() throws Exception {
		registered(A, "abc123");
		Activity login = loginScreen();
		tap(login, R.id.login_nopwd_tv);
		Activity sms = AppDriver.follow(login);
		assertTrue(sms instanceof NoPwdLoginActivity);

		type(sms, R.id.login_nopwd_phone_et, NOBODY);
		assertEquals("该手机号尚未注册，是否现在注册？", message(dialogAfter(sms, R.id.login_nopwd_send_code_tv)));

		type(sms, R.id.login_nopwd_phone_et, A);
		String code = sendCode(sms, R.id.login_nopwd_send_code_tv, A);
		// The wrong code is 000000, unless 000000 is the code that was sent, in which case it is
		// 111111.
		type(sms, R.id.login_nopwd_code_num_et, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(sms, R.id.login_nopwd_login_btn));
		// expire makes the still-matching code stale on the server, so the toast is the
		// expired-code one rather than the wrong-code one.
		server.sms().expire(A);
		type(sms, R.id.login_nopwd_code_num_et, code);
		assertEquals("验证码已过期，请重新获取", toastAfter(sms, R.id.login_nopwd_login_btn));

		// the countdown runs 60 s before another code can be asked for
		AppDriver.advance(61000);
		assertEquals("重新发送", text(sms, R.id.login_nopwd_send_code_tv));
		type(sms, R.id.login_nopwd_code_num_et, sendCode(sms, R.id.login_nopwd_send_code_tv, A));
		tap(sms, R.id.login_nopwd_login_btn);
		assertTrue(AppDriver.idleUntil(sms::isFinishing));
		assertTrue(users.isLogin(context));
		assertEquals(A, users.getLoginData(context).getTel());
	}

	@Test
	public void registerChecksInOrderThenOffersTheFollowChoice() throws Exception {
		registered(A, "abc123");
		Activity login = loginScreen();
		tap(login, R.id.title_right_tv);
		Activity reg = AppDriver.follow(login);
		assertTrue(reg instanceof RegisterActivity);

		// a registered phone is offered the login
		type(reg, R.id.regist_phone_et, A);
		// The left button only dismisses the dialog and starts nothing.
		Dialog prompt = dialogAfter(reg, R.id.regist_send_code_tv);
		assertEquals("该手机号已注册，是否现在登录？", message(prompt));
		assertEquals("去登录", ((TextView) prompt.findViewById(R.id.dialog_right)).getText().toString());
		prompt.findViewById(R.id.dialog_left).performClick();
		assertFalse(prompt.isShowing());
		assertNull(started(reg));

		type(reg, R.id.regist_phone_et, "");
		// Register checks in a different order from login: empty phone, empty password, empty
		// code, phone format, then password format.
		assertEquals("手机号不能为空", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_phone_et, "12345");
		assertEquals("密码不能为空", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_pwd_et, "ab");
		assertEquals("验证码不能为空", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_code_num_et, "123456");
		assertEquals("手机号格式不正确", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_phone_et, B);
		assertEquals("密码格式不正确", toastAfter(reg, R.id.regist_btn));

		type(reg, R.id.regist_code_num_et, sendCode(reg, R.id.regist_send_code_tv, B));
		type(reg, R.id.regist_pwd_et, "xyz789");
		// B enters A's invitation code, taken from A's server record. The server answers this with
		// a reward entry in B's integral log.
		type(reg, R.id.regist_invite_code_et, server.store().user(A).invitationCode);
		tap(reg, R.id.regist_btn);
		assertTrue(AppDriver.idleUntil(reg::isFinishing));
		assertEquals(RecommendActivity.class, started(reg));
		// registration's follow choice, not the home tab's
		assertFalse(shadowOf(reg).peekNextStartedActivity().hasExtra(RecommendActivity.KEY_FROM_HOME));
		assertTrue(users.isLogin(context));
		assertEquals(B, users.getLoginData(context).getTel());
		assertEquals("xyz789", server.store().user(B).pwd);
		assertTrue(server.store().user(B).integralLog.stream().anyMatch(p -> "填写邀请码奖励".equals(p.get("content"))));
		assertFalse(BaseInfoManager.getInstance().getDeptList(context).isEmpty());
	}

	@Test
	public void setPasswordThenCompleteTheProfileWithAnAvatar() throws Exception {
		register(A, "abc123");
		// The saved session's token goes to the password screen as its token extra. That screen
		// hands it on, with the chosen password, to the profile screen.
		String token = users.getToken(context);
		Activity pwd = Robolectric.buildActivity(RegistPwdActivity.class,
				new Intent(context, RegistPwdActivity.class).putExtra("token", token)).setup().get();
		type(pwd, R.id.regist_pwd_et, "newpw1");
		type(pwd, R.id.regist_pwd_confirm_et, "newpw2");
		assertEquals("输入不正确,请重新输入", toastAfter(pwd, R.id.regist_pwd_btn));
		type(pwd, R.id.regist_pwd_confirm_et, "newpw1");
		tap(pwd, R.id.regist_pwd_btn);
		Intent next = shadowOf(pwd).peekNextStartedActivity();
		assertEquals("newpw1", next.getStringExtra("pwd"));
		assertEquals(token, next.getStringExtra("token"));
		Activity profile = AppDriver.follow(pwd);
		assertTrue(profile instanceof RegistUserActivity);

		// the avatar: take a photo, crop it, see it
		ShadowDialog.reset();
		tap(profile, R.id.regist_user_head_img);
		// Tapping the head image shows a two-row sheet. The row at index 1 starts an image capture
		// for a result.
		ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.layout_content);
		assertEquals(2, sheet.getChildCount());
		sheet.getChildAt(1).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// An OK camera result makes the screen start a crop intent. The crop's OK result carries
		// the bitmap in its data extra, and that same Bitmap object ends up in the head image.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		ImageView head = profile.findViewById(R.id.regist_user_head_img);
		assertEquals(picture, ((BitmapDrawable) head.getDrawable()).getBitmap());

		type(profile, R.id.regist_user_name_et, "张医生");
		type(profile, R.id.regist_user_hospital_et, "人民医院");
		type(profile, R.id.regist_user_job_et, "主治医师");
		tap(profile, R.id.regist_user_ok_btn);
		// showedToast matches any toast shown so far, not just the latest one.
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("注册成功")));
		assertEquals(RecommendActivity.class, started(profile));
		Store.User a = server.store().user(A);
		assertEquals("张医生", a.name);
		assertEquals("人民医院", a.hospital);
		assertEquals("主治医师", a.positionsName);
		assertEquals("肿瘤科", a.departmentName);
		assertEquals("newpw1", a.pwd);
	}

	@Test
	public void findPasswordThenLogInWithTheNewOne() throws Exception {
		registered(A, "abc123");
		registered(B, "xyz789");
		Activity login = loginScreen();
		tap(login, R.id.login_find_pwd_tv);
		Activity find = AppDriver.follow(login);
		assertTrue(find instanceof FindPwdActivity);

		type(find, R.id.find_phone_et, NOBODY);
		// This screen's registration offer is punctuated differently from the login screens' text,
		// so the exact string matters.
		assertEquals("该手机号尚未注册,是否现在注册", message(dialogAfter(find, R.id.find_send_code_tv)));
		type(find, R.id.find_phone_et, A);
		String code = sendCode(find, R.id.find_send_code_tv, A);
		type(find, R.id.find_code_num_et, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(find, R.id.find_next_btn));
		type(find, R.id.find_code_num_et, code);
		Activity set = waitAndFollowTap(find, R.id.find_next_btn, SetNewPwdActivity.class);

		type(set, R.id.set_new_pwd_et, "reset1");
		// The set screen checks for an empty confirmation, then its format (five characters fail),
		// then that both entries match.
		assertEquals("确认密码不能为空", toastAfter(set, R.id.set_new_pwd_btn));
		type(set, R.id.set_new_pwd_confirm_et, "reset");
		assertEquals("确认密码格式不正确", toastAfter(set, R.id.set_new_pwd_btn));
		type(set, R.id.set_new_pwd_confirm_et, "reset2");
		assertEquals("两次密码输入不一致", toastAfter(set, R.id.set_new_pwd_btn));
		type(set, R.id.set_new_pwd_confirm_et, "reset1");
		// Success returns to the login screen. Only A's stored password changed; B's is untouched.
		Activity again = waitAndFollowTap(set, R.id.set_new_pwd_btn, LoginActivity.class);
		assertEquals("reset1", server.store().user(A).pwd);
		assertEquals("xyz789", server.store().user(B).pwd);

		type(again, R.id.login_phone_et, A);
		type(again, R.id.login_pwd_et, "reset1");
		tap(again, R.id.login_login_btn);
		assertTrue(AppDriver.idleUntil(again::isFinishing));
		assertTrue(users.isLogin(context));
	}

	private static Activity waitAndFollowTap(Activity a, int id, Class<?> screen) throws Exception {
		tap(a, id);
		return waitAndFollow(a, screen);
	}

	@Test
	public void accountManagementChangesPasswordAndPhone() throws Exception {
		// B is registered and logged out first, then A registers and stays logged in. A's session
		// is the one the settings screens act on, and B serves as a phone that is already taken.
		registered(B, "xyz789");
		register(A, "abc123");
		FragmentActivity main = mineTab();
		Activity setting = settings(main);
		tap(setting, R.id.set_manage_phone_tv);
		Activity manage = AppDriver.follow(setting);
		assertTrue(manage instanceof PhoneManagerActivity);
		assertEquals(A, text(manage, R.id.manage_show_num));

		tap(manage, R.id.manage_change_pwd_tv);
		Activity change = AppDriver.follow(manage);
		assertTrue(change instanceof ChangePwdActivity);
		// The order is empty old password, new and confirmation differing, new equal to old, and
		// only then the server's check of the old password. Success finishes the screen and stores
		// the new password on the server.
		assertEquals("原密码不能为空", toastAfter(change, R.id.changepwd_commit_btn));
		type(change, R.id.changepwd_oldpwd_et, "abc124");
		type(change, R.id.changepwd_newpwd_et, "abc124");
		type(change, R.id.changepwd_pwd_confirm_et, "abc125");
		assertEquals("两次密码输入不一致", toastAfter(change, R.id.changepwd_commit_btn));
		type(change, R.id.changepwd_pwd_confirm_et, "abc124");
		assertEquals("新密码不能与原密码相同", toastAfter(change, R.id.changepwd_commit_btn));
		type(change, R.id.changepwd_oldpwd_et, "abc999");
		assertEquals("原密码错误", toastAfter(change, R.id.changepwd_commit_btn));
		type(change, R.id.changepwd_oldpwd_et, "abc123");
		assertEquals("密码修改成功", toastAfter(change, R.id.changepwd_commit_btn));
		assertTrue(change.isFinishing());
		assertEquals("abc124", server.store().user(A).pwd);

		tap(manage, R.id.manage_change_phone_tv);
		Activity phone = AppDriver.follow(manage);
		assertTrue(phone instanceof ChangePhoneByCodeActivity);
		type(phone, R.id.change_phone_num_et, B);
		// Here the already-registered text arrives as a toast, not as the dialog the register
		// screen shows.
		assertEquals("该手机号已注册，是否现在登录？", toastAfter(phone, R.id.change_send_code_tv));
		type(phone, R.id.change_phone_num_et, NEW);
		type(phone, R.id.change_code_num_et, sendCode(phone, R.id.change_send_code_tv, NEW));
		assertEquals("密码不能为空", toastAfter(phone, R.id.change_ok_btn));
		type(phone, R.id.change_phone_pwd_et, "abc124");
		// After the change, the server's record has moved from A to NEW with the same password,
		// and the local session's tel follows it.
		assertEquals("更改成功", toastAfter(phone, R.id.change_ok_btn));
		assertTrue(phone.isFinishing());
		assertNull(server.store().user(A));
		assertEquals("abc124", server.store().user(NEW).pwd);
		assertEquals(NEW, users.getLoginData(context).getTel());

		// the older way: password screen, then the new phone screen
		Activity byPwd = Robolectric.buildActivity(ChangePhoneByPwdActivity.class).setup().get();
		tap(byPwd, R.id.pwdchange_commit_btn);
		Activity newPhone = AppDriver.follow(byPwd);
		assertTrue(newPhone instanceof NewPhoneActivity);
		assertEquals("新手机号更改完成", toastAfter(newPhone, R.id.newphone_bottom_btn));
	}

	@Test
	public void bindAndUnbindWechatAndWeibo() throws Exception {
		register(A, "abc123");
		FragmentActivity main = mineTab();
		Activity setting = settings(main);
		tap(setting, R.id.set_bind_tv);
		Activity bind = AppDriver.follow(setting);
		assertTrue(bind instanceof BindActivity);
		// Each row tap toggles its binding. A toast reports the result, and the icon's source
		// resource switches between icon_bind and icon_unbind.
		ImageView wx = bind.findViewById(R.id.bind_wx_img), wb = bind.findViewById(R.id.bind_wb_img);

		assertEquals("绑定成功", toastAfter(bind, R.id.bind_wx_rl));
		assertEquals(R.mipmap.icon_bind, shadowOf(wx.getDrawable()).getCreatedFromResId());
		assertEquals("绑定成功", toastAfter(bind, R.id.bind_wb_rl));
		assertEquals(R.mipmap.icon_bind, shadowOf(wb.getDrawable()).getCreatedFromResId());
		assertEquals("[wechat, weibo]", server.store().user(A).bindings.keySet().toString());

		// a new visit reads the bound state from the server
		Activity later = Robolectric.buildActivity(BindActivity.class).setup().get();
		ImageView wx2 = later.findViewById(R.id.bind_wx_img);
		// The newly built screen shows the bound icon only after the server answers, so the check
		// waits for it.
		assertTrue(AppDriver.idleUntil(() -> shadowOf(wx2.getDrawable()).getCreatedFromResId() == R.mipmap.icon_bind));
		assertEquals("解绑成功", toastAfter(later, R.id.bind_wx_rl));
		assertEquals(R.mipmap.icon_unbind, shadowOf(wx2.getDrawable()).getCreatedFromResId());
		assertEquals("[weibo]", server.store().user(A).bindings.keySet().toString());
	}

	@Test
	public void logOutFromTheMineTabClearsTheSession() throws Exception {
		register(A, "abc123");
		FragmentActivity main = mineTab();
		// The name is awaited before logging out because the mine tab fills it in from the server
		// after being shown.
		assertTrue(AppDriver.idleUntil(() -> text(main, R.id.mine_user_name).equals("医生0001")));

		// The exit row asks for confirmation, and the right button logs out and starts the login
		// screen.
		Dialog confirm = dialogAfter(main, R.id.mine_exit_rl);
		assertEquals("是否退出当前账号", message(confirm));
		confirm.findViewById(R.id.dialog_right).performClick();
		Activity login = waitAndFollow(main, LoginActivity.class);
		assertNotNull(login);
		// Logout clears the flag, the token (read back as an empty string) and the saved user. It
		// also resets the name to its placeholder and broadcasts UserManager.ACTION_LOGOUT.
		assertFalse(users.isLogin(context));
		assertEquals("", users.getToken(context));
		assertNull(users.getLoginData(context));
		assertEquals("用户姓名", text(main, R.id.mine_user_name));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> UserManager.ACTION_LOGOUT.equals(i.getAction())));
	}
}
