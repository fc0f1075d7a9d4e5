/*
 * Drives the app's order screens under Robolectric against a local ApiServer that is started
 * before each test and stopped after it. Setup repoints Doctor_Url's static addresses at that
 * server and empties the shared department list, so no test sees state left by another. Helpers
 * register accounts through plain HTTP GETs, fill fields, read the newest dialog message, and take
 * started intents off the activity shadow's queue. Picker screens are run by hand, and their
 * results are fed back to the screen that asked for them. Each test walks one user flow and checks
 * notices, started intents, the server's Store, shared preferences and the static login and
 * department state.
 */
package com.sollaza.doctor.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.activity.QueryActivity;
import com.sollaza.doctor.home.activity.ResetPasswordActivity;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.downloader.DatabaseUtil;
import com.sollaza.doctor.home.order.activity.Doctor_CourseDetailActivity;
import com.sollaza.doctor.home.order.activity.Doctor_DepartmentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_DepartmentChoiceActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Forget_passwordActivity;
import com.sollaza.doctor.home.order.activity.Doctor_HomeinformationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LiteratureActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineDetailsActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyCollectionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyCommentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_OverviewActivity;
import com.sollaza.doctor.home.order.activity.Doctor_PharmacopoeiaActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Province_CityActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Questionnaire_detailsActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SignUpActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SuccessActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Table_of_curriculumActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ToolCheckBookActivity;
import com.sollaza.doctor.home.order.activity.Doctor_WebviewActivity;
import com.sollaza.doctor.home.order.activity.LaunchActivity;
import com.sollaza.doctor.home.order.activity.NetworkActivity;
import com.sollaza.doctor.home.order.fregment.FirstPageFregment;
import com.sollaza.doctor.home.order.fregment.FourthPageFregment;
import com.sollaza.doctor.home.order.fregment.SecondPageFregment;
import com.sollaza.doctor.home.order.fregment.ThirdPageFragment;
import com.sollaza.doctor.home.order.homefregment.Homefregment;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.wxapi.WXEntryActivity;
import com.sollaza.doctor.home.utils.Constant;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.StandIn;
import server.Store;

/** The older program's order/ screens: launch and home, log in, sign up, password, courses, content, search, tools. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * The account used by register and login(); PWD passes the sign-up password rule that the
	 * three-character "abc" fails in signUpChecksItsFieldsInOrder.
	 */
	private static final String TEL = "13900001111", PWD = "abc123";
	/**
	 * The Robolectric application; the tests read the "id" and "preference" shared preferences and
	 * the connectivity service from it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A fresh server is assigned for every test in startServer and stopped in stopServer.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		// Doctor_Url keeps the address it was first loaded with: point its paths at this run's server
		String old = Doctor_Url.URL_ROOT;
		// getFields returns only public fields. The isStatic check comes first so that f.get(null)
		// is only reached for static fields, thanks to && short-circuiting.
		for (Field f : Doctor_Url.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof String && ((String) f.get(null)).startsWith(old)) {
				// Example: a field holding old + "user/applogin.action" becomes server.url() +
				// "/user/applogin.action". URL_ROOT itself becomes server.url() + "/".
				f.set(null, server.url() + "/" + ((String) f.get(null)).substring(old.length()));
			}
		}
		// Constant.mDepartments is static and is filled on sign-in. Clearing it keeps names() and
		// the tab counts in this test from being built on an earlier test's list.
		Constant.mDepartments.clear();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	/** A GET on the server's older paths, as the older app sends them. */
	private String get(String path) throws Exception {
		// The whole body is read and decoded as UTF-8. An error status makes openStream throw an
		// IOException, which fails the calling test.
		try (InputStream in = new URL(server.url() + "/" + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Registers tel with the departments 1 and 3 followed. */
	private void register(String tel) throws Exception {
		get("user/generateValidateCode.action?cellnumber=" + tel);
		get("user/register.action?cellnumber=" + tel + "&validateCode=" + server.sms().lastCode(tel) + "&onePass=" + PWD + "&twoPass=" + PWD + "&depIds=1,3");
	}

	/**
	 * Sets the text directly, without key events, so the screen reads it only when a button is
	 * tapped.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String notice() {
		// ShadowAlertDialog keeps the most recently shown dialog. null means none has been shown
		// since the last reset.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Taps id and gives the notice it shows. */
	private static String noticeAfter(Activity a, int id) throws Exception {
		// Without the reset, a dialog from an earlier tap would satisfy the wait below at once,
		// and its stale message would be returned.
		ShadowAlertDialog.reset();
		a.findViewById(id).performClick();
		// If no dialog appears while idleUntil polls, the assertion fails with the test.
		assertTrue(AppDriver.idleUntil(() -> notice() != null));
		return notice();
	}

	/** Waits until a has started an activity, checks it is screen and starts it. */
	private static Activity follow(Activity a, Class<?> screen) throws Exception {
		// A one-element array lets the lambda store the intent it peeked, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		// peekNextStartedActivity leaves the intent queued, so AppDriver.follow below can still
		// take it. The simple name is the failure message.
		assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> (next[0] = shadowOf(a).peekNextStartedActivity()) != null));
		// The component's full class name must match exactly, so a start of a different screen
		// fails here and not later.
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return AppDriver.follow(a);
	}

	/** Waits until a has started screen, and leaves its intent to be read. */
	private static void waitStarted(Activity a, Class<?> screen) throws Exception {
		// Only peeks, so the caller can still read the intent's extras with getNextStartedActivity
		// or started(), which remove it.
		assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(screen.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
	}

	private static Intent started(Activity a, Class<?> screen) {
		// Pops without waiting. This is used only where the tap starts the screen before
		// performClick returns. If nothing was started, next is null and getComponent throws,
		// failing the test.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible. The
		// given intent is what getIntent() returns inside the screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps a list row as a user would and lets the screen answer. */
	private static void tapRow(AdapterView<?> list, int position) {
		// The row view is built through the adapter so the screen's item listener gets a real row.
		// The row id passed is simply the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppDriver.advance(0);
	}

	/** Starts screen for the result its caller asked for, picks row, and hands the result back to the caller. */
	private static void pick(Activity caller, Class<? extends Activity> screen, int list, int row) throws Exception {
		// Pops the intent from the queue of starts made for a result. That intent carries the
		// caller's extras for the picker.
		Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
		// The same start also sits in the plain started-activity queue; popping it here keeps it
		// from being read by a later peek or started() on the caller.
		shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), asked.getComponent().getClassName());
		// The picker is built with the very intent the caller asked with, so it sees the caller's
		// extras.
		Activity picker = start(screen, asked);
		AdapterView<?> rows = picker.findViewById(list);
		// Tapping needs a row at that index, so the wait is for an adapter holding more than row
		// items. For row 3, that means at least 4.
		assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row));
		tapRow(rows, row);
		// A picker must finish when a row is tapped. Its result code and intent are then delivered
		// by receiveResult, which invokes the caller's onActivityResult.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static List<String> names() {
		// Department names in the order of the static list, which tests compare with List.of to
		// check the order as well as the contents.
		List<String> names = new ArrayList<>();
		Constant.mDepartments.forEach(d -> names.add(d.dep_name));
		return names;
	}

	@Test
	public void loginChecksTheAccountThenSignsInWithTheFollowedDepartmentsFirst() throws Exception {
		register(TEL);
		// With an empty Intent, the screen sees no extras.
		Activity login = start(Doctor_LoginActivity.class, new Intent());
		// The first tap has both fields empty, so the account check fires before any request.
		assertEquals("账号不能为空！", noticeAfter(login, R.id.sign_in));
		type(login, R.id.name, "doctor");
		type(login, R.id.pwd, PWD);
		// A non-numeric account is caught locally by the format check; the password is already
		// filled so that it is not what is reported.
		assertEquals("账号格式不正确！", noticeAfter(login, R.id.sign_in));
		type(login, R.id.name, TEL);
		type(login, R.id.pwd, "abc999");
		// A well-formed number with the wrong password reaches the server, and the notice comes
		// from its answer.
		assertEquals("密码错误", noticeAfter(login, R.id.sign_in));

		// offline: the no-network page, which stays until the network is back
		shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		login.findViewById(R.id.sign_in).performClick();
		Activity offline = follow(login, NetworkActivity.class);
		// While still offline, that screen's button shows a notice and leaves the screen open.
		assertEquals("您当前网络不给力,请尝试重新连接网络!", noticeAfter(offline, R.id.button));
		// A connected Wi-Fi NetworkInfo is installed so that the next button tap finds the network
		// back.
		shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		offline.findViewById(R.id.button).performClick();
		assertTrue(offline.isFinishing());

		// Only the password is retyped; the account still holds TEL from the earlier step.
		type(login, R.id.pwd, PWD);
		login.findViewById(R.id.sign_in).performClick();
		waitStarted(login, MainActity.class);
		// The signed-in user is kept in the static DoctorDataPersistence.mDoctorLoginBean, which
		// later tests read directly.
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
		// tel and id are saved in the "id" preferences; savedLoginSignsIn seeds this same file to
		// log in at launch.
		assertEquals(TEL, context.getSharedPreferences("id", 0).getString("tel", ""));
		assertEquals(DoctorDataPersistence.mDoctorLoginBean.getUser_id(), context.getSharedPreferences("id", 0).getString("id", ""));
		// The whole eight-name list is compared, so both the order and the count of departments
		// are checked.
		assertEquals(List.of("心血管科", "呼吸科", "消化科", "内分泌科", "骨科", "普通外科", "肿瘤科", "急诊"), names());
		// Sign-in must broadcast the user-change action; any broadcast intent with that action
		// passes.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION".equals(i.getAction())));
		assertTrue(login.isFinishing());
	}

	@Test
	public void signUpWithCodePlaceAndDepartmentRegistersThenSignsIn() throws Exception {
		String tel = "13900002222";
		Activity signUp = start(Doctor_SignUpActivity.class, new Intent());
		type(signUp, R.id.mailbox, "1390000");
		// A seven-digit number is rejected by the format check before any code is sent.
		assertEquals("手机号格式不正确！", noticeAfter(signUp, R.id.send_code));
		type(signUp, R.id.mailbox, tel);
		signUp.findViewById(R.id.send_code).performClick();
		// Both conditions are awaited together: the server has sent a code for tel, and the send
		// button is disabled for its countdown.
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(tel) != null && !signUp.findViewById(R.id.send_code).isEnabled()));
		assertEquals("60s后重发", ((TextView) signUp.findViewById(R.id.send_code)).getText().toString());

		// the city list needs a province first; province, city and department come from their pickers
		assertEquals("请先选择省份!", noticeAfter(signUp, R.id.city_layout));
		signUp.findViewById(R.id.province_layout).performClick();
		// The province and city pickers are the same Doctor_Province_CityActivity. The caller's
		// intent decides which list it shows: row 2 for the province, row 1 for the city.
		pick(signUp, Doctor_Province_CityActivity.class, R.id.province_list, 2);
		signUp.findViewById(R.id.city_layout).performClick();
		pick(signUp, Doctor_Province_CityActivity.class, R.id.province_list, 1);
		signUp.findViewById(R.id.department_layout).performClick();
		pick(signUp, Doctor_DepartmentChoiceActivity.class, R.id.list, 3);
		assertEquals("广东省", ((TextView) signUp.findViewById(R.id.province)).getText().toString());
		assertEquals("深圳市", ((TextView) signUp.findViewById(R.id.city)).getText().toString());
		// The department label keeps a trailing space. The server's departmentName below is stored
		// without it.
		assertEquals("内分泌科 ", ((TextView) signUp.findViewById(R.id.department)).getText().toString());

		// The code typed is the one the server actually sent by SMS, so validation succeeds.
		type(signUp, R.id.ed_invite_code, server.sms().lastCode(tel));
		type(signUp, R.id.pwd, PWD);
		type(signUp, R.id.verify_pwd, PWD);
		type(signUp, R.id.hospital, "市第一医院");
		signUp.findViewById(R.id.confirmation).performClick();
		// Only peeked, so follow() below can still take it. Row 3 of the department picker arrives
		// at the next screen as department "4".
		Intent next = shadowOf(signUp).peekNextStartedActivity();
		assertEquals("4", next.getStringExtra("department"));
		Activity departments = follow(signUp, Doctor_DepartmentActivity.class);

		// 心血管科 and 普通外科 picked by their words, 普通外科 dropped again, 呼吸科 picked
		assertEquals("请选择至少一个您关注的科室！", noticeAfter(departments, R.id.confirmation));
		// Each tap toggles a tile. Tapping the same word twice selects it and then drops it, so
		// only two of the four taps leave a selection.
		for (String word : new String[] {"心血管科", "普通外科", "普通外科", "呼吸科"}) {
			AppDriver.tile(departments.getWindow().getDecorView(), word).performClick();
		}
		departments.findViewById(R.id.confirmation).performClick();
		Activity success = follow(departments, Doctor_SuccessActivity.class);
		// The registration is checked on the server's own Store record, not through the app.
		Store.User user = server.store().user(tel);
		// Copied into an ArrayList so it compares equal to List.of regardless of the set or list
		// type depts uses.
		assertEquals(List.of(1, 2), new ArrayList<>(user.depts)); // 心血管科 and 呼吸科: 心血管内科 and 呼吸内科
		assertEquals("市第一医院", user.hospital);
		assertEquals("广东省", user.provinceName);
		assertEquals("深圳市", user.cityName);
		assertEquals("内分泌科", user.departmentName);

		// The success screen signs the new account in directly, with no second pass through the
		// login form.
		success.findViewById(R.id.sign_in).performClick();
		waitStarted(success, MainActity.class);
		assertEquals(tel, context.getSharedPreferences("id", 0).getString("tel", ""));
		// Only the first two names are checked: the departments picked above must come first in
		// the static list.
		assertEquals(List.of("心血管科", "呼吸科"), names().subList(0, 2));
	}

	@Test
	public void signUpChecksItsFieldsInOrder() {
		Activity signUp = start(Doctor_SignUpActivity.class, new Intent());
		// Each case fills one more field correctly than the case before. Each tap therefore stops
		// at the next check in the screen's order: empty phone, bad phone, empty code, empty
		// password, bad password, empty confirmation, mismatch.
		String[][] cases = {
				{"", "", "", ""}, {"12345678901", "", "", ""}, {"13900003333", "", "", ""},
				{"13900003333", "1234", "", ""}, {"13900003333", "1234", "abc", ""}, {"13900003333", "1234", PWD, ""},
				{"13900003333", "1234", PWD, "abc124"}};
		String[] notices = {"手机号不允许为空！", "手机号格式不正确！", "验证码不允许为空！", "密码不允许为空！",
				"请输入6–20位字母或数字密码", "确认密码不允许为空！", "两次密码不一致，请重新输入！"};
		for (int i = 0; i < cases.length; i++) {
			type(signUp, R.id.mailbox, cases[i][0]);
			type(signUp, R.id.ed_invite_code, cases[i][1]);
			type(signUp, R.id.pwd, cases[i][2]);
			type(signUp, R.id.verify_pwd, cases[i][3]);
			// Reset before each tap so that notice() reports this tap's dialog. If none appears,
			// it returns null and the assertEquals fails.
			ShadowAlertDialog.reset();
			signUp.findViewById(R.id.confirmation).performClick();
			assertEquals(notices[i], notice());
		}
		// None of the seven invalid submits may start another screen.
		assertEquals(null, shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSendsACodeToARegisteredPhoneAndOpensTheReset() throws Exception {
		register(TEL);
		Activity forget = start(Doctor_Forget_passwordActivity.class, new Intent());
		// The empty-account and bad-format notices are local checks, made before the server is
		// asked.
		assertEquals("登录账号不能为空!", noticeAfter(forget, R.id.succedssed));
		type(forget, R.id.tel, "139000");
		assertEquals("登录账号格式错误！", noticeAfter(forget, R.id.succedssed));
		type(forget, R.id.tel, "13900009999");
		forget.findViewById(R.id.succedssed).performClick();
		// An unregistered number gets its answer as a toast, not a dialog, so ShadowToast is
		// polled instead of noticeAfter.
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("该手机号尚未注册")));
		// The SMS count is taken before the registered case, so the next check proves that exactly
		// one message was sent by this tap.
		int sent = server.sms().messages().size();
		type(forget, R.id.tel, TEL);
		forget.findViewById(R.id.succedssed).performClick();
		waitStarted(forget, ResetPasswordActivity.class);
		assertEquals(TEL, shadowOf(forget).getNextStartedActivity().getStringExtra("tel"));
		assertEquals(sent + 1, server.sms().messages().size());
		// Index sent is the message added by this tap, since the list had sent entries before it.
		assertTrue(server.sms().messages().get(sent).contains("找回密码"));
		// The sign-up link opens at once, so started() pops it without waiting.
		forget.findViewById(R.id.arbitrarily).performClick();
		started(forget, Doctor_SignUpActivity.class);
	}

	/** Logs TEL in through the login screen, as the user does. */
	private void login() throws Exception {
		// Registers TEL again on the server of the current test, because each test starts a fresh
		// server.
		register(TEL);
		Activity login = start(Doctor_LoginActivity.class, new Intent());
		type(login, R.id.name, TEL);
		type(login, R.id.pwd, PWD);
		login.findViewById(R.id.sign_in).performClick();
		waitStarted(login, MainActity.class);
		// Pops the MainActity start so that it is not left queued ahead of the starts a test
		// checks next.
		shadowOf(login).getNextStartedActivity();
	}

	private static int createdFrom(android.graphics.drawable.Drawable d) {
		// The Robolectric shadow records the drawable resource a Drawable was loaded from. Tests
		// compare that id to tell icon states apart.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void courseTableListsTheHalfYearAndOpensTheTappedCourse() throws Exception {
		Activity table = start(Doctor_Table_of_curriculumActivity.class, new Intent());
		AdapterView<?> list = table.findViewById(R.id.list);
		// The adapter is set once the course list arrives from the server, so the wait is for a
		// non-null adapter.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null));
		assertEquals(5, list.getAdapter().getCount());
		// The empty-list prompt stays hidden when courses are present.
		assertEquals(View.GONE, table.findViewById(R.id.prompt).getVisibility());
		tapRow(list, 1);
		// Tapping row 1 of the table opens the detail screen for course id "6".
		assertEquals("6", started(table, Doctor_CourseDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void courseDetailShowsTheCourseCollectsAfterLoginAndOpensItsParts() throws Exception {
		Activity detail = start(Doctor_CourseDetailActivity.class, new Intent().putExtra("id", "1"));
		// The title is filled from the server's answer for course id "1", so it is awaited, not
		// read at once.
		assertTrue(AppDriver.idleUntil(() -> "高血压的规范化管理".equals(((TextView) detail.findViewById(R.id.title)).getText().toString())));
		AdapterView<?> information = detail.findViewById(R.id.informationlist);
		// Both the list adapter and the related-literature label are awaited, since they may
		// arrive at different times.
		assertTrue(AppDriver.idleUntil(() -> information.getAdapter() != null && detail.findViewById(R.id.text_related_literature).getVisibility() == View.VISIBLE));
		assertEquals(7, information.getAdapter().getCount());
		tapRow(information, 1);
		Intent info = started(detail, Doctor_HomeinformationActivity.class);
		assertEquals("4", info.getStringExtra("id"));
		assertEquals(1, info.getIntExtra("category", 0));
		// Collecting while signed out sends the user to the login screen.
		detail.findViewById(R.id.collection).performClick();
		started(detail, Doctor_LoginActivity.class);

		// The detail screen stays open; the sign-in done through a separate login screen is seen
		// by it when collection is tapped next.
		login();
		ImageView icon = detail.findViewById(R.id.img_collect_view);
		// Before collecting, the icon is the normal drawable; after a signed-in tap, it switches
		// to the highlighted one.
		assertEquals(R.drawable.img_collect_normal, createdFrom(icon.getDrawable()));
		detail.findViewById(R.id.collection).performClick();
		assertTrue(AppDriver.idleUntil(() -> createdFrom(icon.getDrawable()) == R.drawable.img_collect_hl));
		// Collecting is recorded both on the server and in the local CollectDaoImpl store. The
		// local record is polled, since it may be written after the icon changes.
		assertTrue(server.store().user(TEL).collected(Store.COURSE, 1));
		assertTrue(AppDriver.idleUntil(() -> new CollectDaoImpl(context).findByTypeAndCID(1, 1) != null));
		// A second tap on an already-collected course shows a notice.
		assertEquals("已收藏", noticeAfter(detail, R.id.collection));

		detail.findViewById(R.id.video).performClick();
		String video = started(detail, Doctor_WebviewActivity.class).getStringExtra("url");
		// The video address must sit under this run's server, with the signed-in phone number as
		// the mobile parameter.
		assertTrue(video, video.startsWith(server.url() + "/course/video/1?name=") && video.contains("&mobile=" + TEL));
		detail.findViewById(R.id.imgtext).performClick();
		assertEquals("4", started(detail, Doctor_HomeinformationActivity.class).getStringExtra("type"));
		detail.findViewById(R.id.questionnaire).performClick();
		assertEquals("1", started(detail, Doctor_Questionnaire_detailsActivity.class).getStringExtra("id"));
		detail.findViewById(R.id.ll_comment).performClick();
		assertEquals(1, started(detail, Doctor_MyCommentActivity.class).getIntExtra("type", 0));

		detail.findViewById(R.id.airclass_share).performClick();
		// sharepop is private, so it is read through field(). The popup must show on the share tap
		// and close once a share target is chosen.
		android.widget.PopupWindow share = (android.widget.PopupWindow) field(detail, "sharepop");
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_weixin_py_button).performClick();
		assertFalse(share.isShowing());
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not at its superclasses.
		// setAccessible lets private fields be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void informationPageLoadsSetsTheFontSizeCollectsAndLeadsToItsComments() throws Exception {
		// url is relative; the page loads it under this run's server address, as the next
		// assertion checks.
		Intent intent = new Intent().putExtra("id", "1").putExtra("type", "2").putExtra("category", 1)
				.putExtra("url", "article/detail/1").putExtra("title", "家庭血压监测的新证据");
		Activity page = start(Doctor_HomeinformationActivity.class, intent);
		WebView web = page.findViewById(R.id.web_content);
		assertEquals(server.url() + "/article/detail/1", shadowOf(web).getLastLoadedUrl());

		page.findViewById(R.id.arbitrarily).performClick();
		android.widget.PopupWindow font = (android.widget.PopupWindow) field(page, "fontSizePopwin");
		((SeekBar) font.getContentView().findViewById(R.id.font_size_seekbar)).setProgress(3);
		assertEquals(200, web.getSettings().getTextZoom());
		font.getContentView().findViewById(R.id.font_size_mask).performClick();
		// The chosen step, 3 and not the zoom 200, is saved in the "preference" file when the mask
		// closes the popup.
		assertEquals(3, context.getSharedPreferences("preference", 0).getInt("webview_font_zoom", 0));

		page.findViewById(R.id.collection).performClick();
		started(page, Doctor_LoginActivity.class);
		login();
		page.findViewById(R.id.collection).performClick();
		// The server holds the collection, checked with the literal arguments 1 and 1.
		assertTrue(AppDriver.idleUntil(() -> server.store().user(TEL).collected(1, 1)));
		page.findViewById(R.id.ll_comment).performClick();
		Intent comments = started(page, Doctor_MyCommentActivity.class);
		// The comment list inherits type 2 from this page's "type" extra.
		assertEquals(2, comments.getIntExtra("type", 0));

		Activity list = start(Doctor_MyCommentActivity.class, comments);
		// Submitting an empty comment shows a notice and sends nothing.
		assertEquals("内容不能为空", noticeAfter(list, R.id.commenttext));
		type(list, R.id.commentedit, "数据很有说服力");
		list.findViewById(R.id.commenttext).performClick();
		AdapterView<?> rows = list.findViewById(R.id.mycomment);
		// After posting, the list is reloaded and must hold exactly the one new comment.
		assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("数据很有说服力", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// A comment just posted shows its time as a relative label, and the input box is cleared.
		assertEquals("刚刚", ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals("", ((TextView) list.findViewById(R.id.commentedit)).getText().toString());
	}

	@Test
	public void literaturePdfIsDownloadedAndOpenedInTheReader() throws Exception {
		Intent intent = new Intent().putExtra("id", "101").putExtra("type", "3").putExtra("category", 2)
				.putExtra("url", "procontent/101.pdf").putExtra("title", "中国高血压防治指南解读文献汇编");
		Activity page = start(Doctor_HomeinformationActivity.class, intent);
		// For a PDF entry, the font-size button is hidden, since the file opens in the reader.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.arbitrarily).getVisibility());
		waitStarted(page, MuPDFActivity.class);
		Intent reader = shadowOf(page).getNextStartedActivity();
		assertTrue(new java.io.File(reader.getData().getPath()).length() > 0);
		assertEquals("中国高血压防治指南解读文献汇编", reader.getStringExtra("TITLE_NAME"));
		// The information page finishes itself once it has handed the file to the reader.
		assertTrue(page.isFinishing());

		// a download cut short leaves the file at its full length, and its parts' records: opening it again fetches the rest
		Path saved = Paths.get(reader.getData().getPath());
		// The file is overwritten with zeros of the same length. A second download must restore
		// every byte, not just report that the file exists.
		byte[] whole = Files.readAllBytes(saved);
		Files.write(saved, new byte[whole.length]);
		DatabaseUtil records = new DatabaseUtil(context);
		// Two records are inserted for the file's URL with the arguments shown; the reopen then
		// starts from them and not from an empty table.
		records.insert(reader.getStringExtra("URL"), 0, 0);
		records.insert(reader.getStringExtra("URL"), 1, 0);
		Activity again = start(Doctor_HomeinformationActivity.class, intent);
		waitStarted(again, MuPDFActivity.class);
		// The reopened download must rewrite the zeroed file to match the first download byte for
		// byte.
		assertArrayEquals(whole, Files.readAllBytes(saved));
	}

	@Test
	public void literatureAndCasesGiveEachDepartmentATabAndAPageOfItsCourses() throws Exception {
		login();
		Activity literature = start(Doctor_LiteratureActivity.class, new Intent());
		ViewGroup tabs = literature.findViewById(R.id.mRadioGroup_content);
		// Eight tabs: one per department in the list filled at login.
		assertEquals(8, tabs.getChildCount());
		assertEquals("呼吸科", ((TextView) tabs.getChildAt(1)).getText().toString());
		ViewPager pager = literature.findViewById(R.id.mViewPager);
		tabs.getChildAt(1).performClick();
		// Tapping a tab moves the pager to that tab's index.
		assertEquals(1, pager.getCurrentItem());
		tabs.getChildAt(0).performClick();
		// The first page's fragment is reached through the pager's adapter to read its course
		// list.
		AdapterView<?> courses = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.curriculum);
		assertTrue(AppDriver.idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3));
		tapRow(courses, 1);
		assertEquals("2", started(literature, Doctor_CourseDetailActivity.class).getStringExtra("id"));

		ViewGroup overlay = literature.findViewById(R.id.relt);
		// The overlay's child count is recorded so the department panel can be shown to add
		// exactly one child and then be removed again.
		int children = overlay.getChildCount();
		literature.findViewById(R.id.classification).performClick();
		assertEquals(children + 1, overlay.getChildCount());
		// each tile opens its own department: 消化科 stands third, after the followed ones
		AppDriver.tile(overlay.getChildAt(children), "消化科").performClick();
		assertEquals(children, overlay.getChildCount());
		// After the tile tap, the panel is gone and the pager stands on index 2.
		assertEquals(2, pager.getCurrentItem());
		literature.findViewById(R.id.top_more).performClick();
		started(literature, Doctor_SearchActivity.class);

		Activity cases = start(Doctor_OverviewActivity.class, new Intent());
		// The cases overview builds the same eight department tabs.
		assertEquals(8, ((ViewGroup) cases.findViewById(R.id.mRadioGroup_content)).getChildCount());
	}

	/** Drags the list up at its end by 300 px, lets go, and lets half a second pass. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Scrolls 100 px at a time until the list cannot scroll further down, for at most 50
		// steps. The 20 ms advance after each step lets the list settle.
		for (int i = 0; i < 50 && list.canScrollList(1); i++) {
			list.scrollListBy(100);
			AppDriver.advance(20);
		}
		long t = SystemClock.uptimeMillis();
		// One gesture with a single timestamp base: down at y 350, moves to 200 and then 50, up at
		// 50. That is the 300 px upward drag at the list end that asks for the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
		AppDriver.advance(500);
	}

	/** Rows of a pull-to-refresh list, its header row left out. */
	private static int rows(PullToRefreshListView view) {
		// Adapter count minus one, for the header. Example: a count of 11 gives 10. -1 before any
		// adapter is set, so waits for a row count keep failing until data arrives.
		return view.getRefreshableView().getAdapter() == null ? -1 : view.getRefreshableView().getAdapter().getCount() - 1;
	}

	private static void search(Activity search, String key) {
		EditText input = search.findViewById(R.id.doctor_search_input_edittext);
		input.setText(key);
		// Triggers the screen's editor-action listener as the keyboard's search key would.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchLoadsTheShownTabForTheKeyPagesUpAndOpensEachKindOfResult() throws Exception {
		Activity search = start(Doctor_SearchActivity.class, new Intent());
		ImageView none = search.findViewById(R.id.online_class_none_bg);
		search.findViewById(R.id.doctor_search_img).performClick();
		// Searching with no key shows the no-key image instead of results.
		assertEquals(R.drawable.search_no_key_img, createdFrom(none.getBackground()));

		// courses: 11 match, 10 a page, one more on pull-up
		search(search, "的");
		PullToRefreshListView courses = search.findViewById(R.id.online_class_listview);
		// The first page holds 10 of the 11 matches; the pull-up then brings the count to 11.
		assertTrue(AppDriver.idleUntil(() -> rows(courses) == 10));
		pullUp(courses);
		assertTrue(AppDriver.idleUntil(() -> rows(courses) == 11));
		tapRow(courses.getRefreshableView(), 2);
		assertEquals("6", started(search, Doctor_CourseDetailActivity.class).getStringExtra("id"));

		// the other tabs load the same key when shown
		ViewPager pager = search.findViewById(R.id.view_pager);
		// Showing another tab makes it load the key already entered; no new search is typed.
		pager.setCurrentItem(1);
		PullToRefreshListView news = search.findViewById(R.id.medical_info_listview);
		assertTrue(AppDriver.idleUntil(() -> rows(news) == 10));
		tapRow(news.getRefreshableView(), 1);
		Intent info = started(search, Doctor_HomeinformationActivity.class);
		assertEquals("15", info.getStringExtra("id"));
		assertEquals(1, info.getIntExtra("category", 0));
		pager.setCurrentItem(2);
		PullToRefreshListView pro = search.findViewById(R.id.porfession_listview);
		assertTrue(AppDriver.idleUntil(() -> rows(pro) > 0));
		tapRow(pro.getRefreshableView(), 1);
		assertEquals(2, started(search, Doctor_HomeinformationActivity.class).getIntExtra("category", 0));
		pager.setCurrentItem(3);
		ImageView noTool = search.findViewById(R.id.tool_none_bg);
		// "的" finds no tools, so the tool tab shows its no-result image. The next search with "血"
		// fills it with three entries.
		assertTrue(AppDriver.idleUntil(() -> noTool.getVisibility() == View.VISIBLE && noTool.getBackground() != null));
		assertEquals(R.drawable.search_none_img, createdFrom(noTool.getBackground()));
		search(search, "血");
		PullToRefreshListView tools = search.findViewById(R.id.tool_box_listview);
		assertTrue(AppDriver.idleUntil(() -> rows(tools) == 3));
		tapRow(tools.getRefreshableView(), 1);
		Intent entry = started(search, Doctor_MedicineDetailsActivity.class);
		// Both url_id and id carry "2" for this tool row.
		assertEquals("2", entry.getStringExtra("url_id"));
		assertEquals("2", entry.getStringExtra("id"));
	}

	@Test
	public void pharmacopoeiaAndCheckHandbookListTheirEntriesAndOpenThem() throws Exception {
		Activity book = start(Doctor_PharmacopoeiaActivity.class, new Intent());
		ExpandableListView western = book.findViewById(R.id.explistview);
		// Four groups in the western list, once loaded.
		assertTrue(AppDriver.idleUntil(() -> western.getAdapter() != null && western.getExpandableListAdapter().getGroupCount() == 4));
		western.expandGroup(1);
		AppDriver.advance(0);
		// Flat position 2 with group 0 collapsed and group 1 expanded: 0 is group 0, 1 is group 1,
		// and 2 is group 1's first child. That child's name travels on as the "name" extra.
		western.performItemClick(null, 2, 0);
		Intent drugs = started(book, Doctor_MedicineActivity.class);
		assertEquals("降压药", drugs.getStringExtra("name"));

		Activity list = start(Doctor_MedicineActivity.class, drugs);
		PullToRefreshListView rows = list.findViewById(R.id.medicinelist);
		// Ten rows on the first page; the pull-up adds the eleventh.
		assertTrue(AppDriver.idleUntil(() -> rows(rows) == 10));
		pullUp(rows);
		assertTrue(AppDriver.idleUntil(() -> rows(rows) == 11));
		tapRow(rows.getRefreshableView(), 1);
		assertEquals("1", started(list, Doctor_MedicineDetailsActivity.class).getStringExtra("url_id"));

		Activity handbook = start(Doctor_ToolCheckBookActivity.class, new Intent());
		ExpandableListView kinds = handbook.findViewById(R.id.tool_checkbook_explistview);
		assertTrue(AppDriver.idleUntil(() -> kinds.getAdapter() != null && kinds.getExpandableListAdapter().getGroupCount() == 2));
		kinds.expandGroup(1);
		AppDriver.advance(0);
		// The same flat position 2 picks group 1's first child in the handbook's two groups.
		kinds.performItemClick(null, 2, 0);
		Intent entries = started(handbook, Doctor_MedicineActivity.class);
		assertEquals("肝功能", entries.getStringExtra("name"));
		Activity items = start(Doctor_MedicineActivity.class, entries);
		PullToRefreshListView rows2 = items.findViewById(R.id.medicinelist);
		assertTrue(AppDriver.idleUntil(() -> rows(rows2) == 1));
		tapRow(rows2.getRefreshableView(), 1);
		Intent entry = started(items, Doctor_MedicineDetailsActivity.class);
		assertEquals("2", entry.getStringExtra("url_id"));
		assertEquals("4", entry.getStringExtra("id"));
		WebView page = start(Doctor_MedicineDetailsActivity.class, entry).findViewById(R.id.web_view);
		// A handbook entry's detail screen loads getHandbook.action with the entry's id under this
		// run's server.
		assertEquals(server.url() + "/getHandbook.action?id=4", shadowOf(page).getLastLoadedUrl());
		handbook.findViewById(R.id.top_more).performClick();
		// The handbook's more button opens the query screen on tab 2.
		assertEquals(2, started(handbook, QueryActivity.class).getIntExtra("QUERY_TAB", 0));
	}

	@Test
	public void pageFragmentsListTheirRowsAndTheWeChatCallbackClosesOnItsAnswer() {
		// A bare FragmentActivity hosts each fragment in turn, since the fragments need no screen
		// of their own.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment[] pages = {new FirstPageFregment(), new SecondPageFregment(), new ThirdPageFragment(), new FourthPageFregment()};
		String[] titles = {"科技星巴克", "推荐星巴克", "明天星巴克", "军事星巴克"};
		for (int i = 0; i < pages.length; i++) {
			// commitNow runs the replace at once, so each fragment's view exists when it is read
			// on the next line.
			host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, pages[i]).commitNow();
			AdapterView<?> list = pages[i].getView().findViewById(R.id.page_content_listview);
			// Each page lists five rows. Its first row carries that page's own title, and tapping
			// row 3 shows the same toast on all four pages.
			assertEquals(5, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.title_main)).getText().toString());
			tapRow(list, 3);
			assertEquals("热点3", ShadowToast.getTextOfLatestToast());
		}

		int[] answers = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL};
		String[] toasts = {"分享成功", "取消分享"};
		for (int i = 0; i < answers.length; i++) {
			// The callback screen reads only the error-code extra. It shows one toast for success
			// and another for a cancel, then finishes in both cases.
			Activity callback = start(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_RESP_ERR_CODE, answers[i]));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(callback.isFinishing());
		}
	}

	private static String title(Activity home) {
		return ((TextView) home.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void launchOpensHomeWhoseTabsAndButtonsLeadOnAndTwoBacksExit() throws Exception {
		Activity launch = start(LaunchActivity.class, new Intent());
		// Two seconds of clock time let the launch screen's delayed start of the home screen run.
		AppDriver.advance(2000);
		Activity home = follow(launch, Homefregment.class);
		assertTrue(launch.isFinishing());
		assertEquals(R.drawable.doctornotice, createdFrom(home.findViewById(R.id.top_refresh).getBackground()));
		// a tab per department, a page per tab on the home tab
		ViewGroup tabs = home.findViewById(R.id.mRadioGroup_content);
		// The tabs are built after the departments arrive, so their count is awaited.
		assertTrue(AppDriver.idleUntil(() -> tabs.getChildCount() == 8));
		home.findViewById(R.id.main_radioGroup_main).performClick();
		ViewPager pager = home.findViewById(R.id.mViewPager);
		assertEquals(8, pager.getAdapter().getCount());
		tabs.getChildAt(2).performClick();
		// A second is advanced so the tab's switch can finish before the pager and selection are
		// checked.
		AppDriver.advance(1000);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		AdapterView<?> courses = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2)).getView().findViewById(R.id.curriculum);
		// Page 2 lists seven courses.
		assertTrue(AppDriver.idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 7));
		home.findViewById(R.id.top_head).performClick();
		// With nobody signed in, the head button opens login; the same tap opens the side menu in
		// savedLoginSignsIn.
		started(home, Doctor_LoginActivity.class);
		home.findViewById(R.id.top_more).performClick();
		started(home, Doctor_SearchActivity.class);

		// 在线课程 and 医学资讯 empty the pages, the pager told so before it lays out again
		home.findViewById(R.id.main_radioGroup_space).performClick();
		AppDriver.advance(100);
		assertEquals("在线课程", title(home));
		// These tabs empty the pager's adapter, so it reports no pages.
		assertEquals(0, pager.getAdapter().getCount());
		home.findViewById(R.id.top_refresh).performClick();
		started(home, Doctor_Table_of_curriculumActivity.class);
		home.findViewById(R.id.main_radioGroup_main).performClick();
		// Back to the main tab and tab 2 before the next bottom tab, so its emptying is checked
		// from a full pager again.
		tabs.getChildAt(2).performClick();
		home.findViewById(R.id.main_radioGroup_travelItinerary).performClick();
		AppDriver.advance(100);
		assertEquals("医学资讯", title(home));
		assertEquals(0, pager.getAdapter().getCount());
		// a second tap on 专业内容 or 专业工具箱 lists their entries once
		home.findViewById(R.id.main_radioGroup_MyZhongWei).performClick();
		home.findViewById(R.id.main_radioGroup_MyZhongWei).performClick();
		assertEquals("专业内容", title(home));
		// Two taps leave a single child in the panel, so the second tap adds no second copy of the
		// list.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.load)).getChildCount());
		home.findViewById(R.id.literature).performClick();
		started(home, Doctor_LiteratureActivity.class);
		home.findViewById(R.id.overview).performClick();
		started(home, Doctor_OverviewActivity.class);
		home.findViewById(R.id.main_radioGroup_Tool).performClick();
		home.findViewById(R.id.main_radioGroup_Tool).performClick();
		assertEquals("专业工具箱", title(home));
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.tool)).getChildCount());
		// the four tools are laid out with a size
		AppDriver.advance(100);
		for (int id : new int[] {R.id.pharmacopoeia, R.id.check_manual, R.id.measuring_tool, R.id.common_data}) {
			View tool = home.findViewById(id);
			// A width and height above zero show the tools were measured and laid out.
			assertTrue(tool.getWidth() > 0 && tool.getHeight() > 0);
		}
		home.findViewById(R.id.pharmacopoeia).performClick();
		started(home, Doctor_PharmacopoeiaActivity.class);
		home.findViewById(R.id.check_manual).performClick();
		started(home, Doctor_ToolCheckBookActivity.class);
		home.findViewById(R.id.main_radioGroup_main).performClick();
		// The main tab restores the home title.
		assertEquals("拇指医学院", title(home));

		// The first back press is consumed and only toasts. The second one finishes the screen.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void savedLoginSignsInAtLaunchAndTheMenuPanelNoticesAndAvatarFollowTheUser() throws Exception {
		register(TEL);
		// The saved tel and password are written before launch, so the launch screen signs in with
		// them.
		context.getSharedPreferences("id", 0).edit().putString("tel", TEL).putString("password", PWD).commit();
		// Requests to the server are captured from here on, so the sign-in request can be checked.
		ByteArrayOutputStream log = StandIn.requestLog(server);
		Activity launch = start(LaunchActivity.class, new Intent());
		AppDriver.advance(2000);
		Homefregment home = (Homefregment) follow(launch, Homefregment.class);
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
		// the saved password goes in the form body, not in the address
		assertTrue(log.toString().contains("POST /user/applogin.action? -> 200"));
		// The password text appears nowhere in the request log, neither in the address nor in a
		// logged body.
		assertFalse(log.toString().contains(PWD));
		View notices = home.findViewById(R.id.top_refresh);
		// Once signed in, the notice button changes to its other drawable.
		assertTrue(AppDriver.idleUntil(() -> createdFrom(notices.getBackground()) == R.drawable.doctornotice_no));

		// the menu: the user, and its entries
		assertEquals("医生1111", ((TextView) home.findViewById(R.id.name)).getText().toString());
		// Grade and points come from the signed-in user's data.
		assertEquals("1", ((TextView) home.findViewById(R.id.grade)).getText().toString());
		assertEquals("0", ((TextView) home.findViewById(R.id.integral)).getText().toString());
		home.findViewById(R.id.top_head).performClick();
		SlidingMenu menu = (SlidingMenu) field(home, "side_drawer");
		// side_drawer is private and read through field(); while signed in, the head button opens
		// the menu instead of login.
		assertTrue(menu.isMenuShowing());
		home.findViewById(R.id.app_activity_btn).performClick();
		started(home, Doctor_MyCollectionActivity.class);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back with the menu open closes the menu only; the screen stays, unlike the two-press
		// exit.
		assertFalse(menu.isMenuShowing());
		assertFalse(home.isFinishing());

		// the department panel marks the followed departments, 1 and 3
		home.findViewById(R.id.classification).performClick();
		View first = home.findViewById(R.id.department01), second = home.findViewById(R.id.department02);
		// Departments 01 and 03 use the _n backgrounds and 02 uses _y. The first background is
		// awaited because the panel is filled after the tap.
		assertTrue(AppDriver.idleUntil(() -> first.getBackground() != null && createdFrom(first.getBackground()) == R.drawable.department01_n));
		assertEquals(R.drawable.department03_n, createdFrom(home.findViewById(R.id.department03).getBackground()));
		assertEquals(R.drawable.department02_y, createdFrom(second.getBackground()));

		// a picture from the gallery becomes the avatar
		home.findViewById(R.id.qzone_btn).performClick();
		android.app.Dialog pictures = (android.app.Dialog) field(home, "pictureDialog");
		assertTrue(pictures.isShowing());
		pictures.findViewById(R.id.all_picture).performClick();
		// The gallery pick is started for a result, with ACTION_GET_CONTENT.
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A 124 by 124 PNG is written to temp.jpg on external storage before the result is
		// delivered. The result intent is empty, so the image comes from that file.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg"))) {
			android.graphics.Bitmap.createBitmap(124, 124, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent());
		ImageView avatar = home.findViewById(R.id.qzone_btn);
		// The avatar now shows the 124 px wide bitmap from that file.
		assertEquals(124, ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}
}
