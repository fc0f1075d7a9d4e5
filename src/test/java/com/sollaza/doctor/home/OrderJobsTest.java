package com.sollaza.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.activity.ResetPasswordActivity;
import com.sollaza.doctor.home.order.activity.Doctor_DepartmentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_DepartmentChoiceActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Forget_passwordActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Province_CityActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SignUpActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SuccessActivity;
import com.sollaza.doctor.home.order.activity.NetworkActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Store;

/** The older program's order/ screens: launch and home, log in, sign up, password, courses, content, search, tools. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	private static final String TEL = "13900001111", PWD = "abc123";
	private final Context context = RuntimeEnvironment.getApplication();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		// Doctor_Url keeps the address it was first loaded with: point its paths at this run's server
		String old = Doctor_Url.URL_ROOT;
		for (Field f : Doctor_Url.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof String && ((String) f.get(null)).startsWith(old)) {
				f.set(null, server.url() + "/" + ((String) f.get(null)).substring(old.length()));
			}
		}
		Constant.mDepartments.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A GET on the server's older paths, as the older app sends them. */
	private String get(String path) throws Exception {
		try (InputStream in = new URL(server.url() + "/" + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Registers tel with the departments 1 and 3 followed. */
	private void register(String tel) throws Exception {
		get("user/generateValidateCode.action?cellnumber=" + tel);
		get("user/register.action?cellnumber=" + tel + "&validateCode=" + server.sms().lastCode(tel) + "&onePass=" + PWD + "&twoPass=" + PWD + "&depIds=1,3");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String notice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Taps id and gives the notice it shows. */
	private static String noticeAfter(Activity a, int id) throws Exception {
		ShadowAlertDialog.reset();
		a.findViewById(id).performClick();
		assertTrue(AppDriver.idleUntil(() -> notice() != null));
		return notice();
	}

	/** Waits until a has started an activity, checks it is screen and starts it. */
	private static Activity follow(Activity a, Class<?> screen) throws Exception {
		Intent[] next = new Intent[1];
		assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> (next[0] = shadowOf(a).peekNextStartedActivity()) != null));
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return AppDriver.follow(a);
	}

	/** Waits until a has started screen, and leaves its intent to be read. */
	private static void waitStarted(Activity a, Class<?> screen) throws Exception {
		assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(screen.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
	}

	private static Intent started(Activity a, Class<?> screen) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps a list row as a user would and lets the screen answer. */
	private static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppDriver.advance(0);
	}

	/** Starts screen for the result its caller asked for, picks row, and hands the result back to the caller. */
	private static void pick(Activity caller, Class<? extends Activity> screen, int list, int row) throws Exception {
		Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), asked.getComponent().getClassName());
		Activity picker = start(screen, asked);
		AdapterView<?> rows = picker.findViewById(list);
		assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row));
		tapRow(rows, row);
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static List<String> names() {
		List<String> names = new ArrayList<>();
		Constant.mDepartments.forEach(d -> names.add(d.dep_name));
		return names;
	}

	@Test
	public void loginChecksTheAccountThenSignsInWithTheFollowedDepartmentsFirst() throws Exception {
		register(TEL);
		Activity login = start(Doctor_LoginActivity.class, new Intent());
		assertEquals("账号不能为空！", noticeAfter(login, R.id.sign_in));
		type(login, R.id.name, "doctor");
		type(login, R.id.pwd, PWD);
		assertEquals("账号格式不正确！", noticeAfter(login, R.id.sign_in));
		type(login, R.id.name, TEL);
		type(login, R.id.pwd, "abc999");
		assertEquals("密码错误", noticeAfter(login, R.id.sign_in));

		// offline: the no-network page, which stays until the network is back
		shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		login.findViewById(R.id.sign_in).performClick();
		Activity offline = follow(login, NetworkActivity.class);
		assertEquals("您当前网络不给力,请尝试重新连接网络!", noticeAfter(offline, R.id.button));
		shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		offline.findViewById(R.id.button).performClick();
		assertTrue(offline.isFinishing());

		type(login, R.id.pwd, PWD);
		login.findViewById(R.id.sign_in).performClick();
		waitStarted(login, MainActity.class);
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
		assertEquals(TEL, context.getSharedPreferences("id", 0).getString("tel", ""));
		assertEquals(DoctorDataPersistence.mDoctorLoginBean.getUser_id(), context.getSharedPreferences("id", 0).getString("id", ""));
		assertEquals(List.of("心血管内科", "消化内科", "呼吸内科", "神经内科", "内分泌科", "肿瘤科", "儿科", "妇产科"), names());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION".equals(i.getAction())));
		assertTrue(login.isFinishing());
	}

	@Test
	public void signUpWithCodePlaceAndDepartmentRegistersThenSignsIn() throws Exception {
		String tel = "13900002222";
		Activity signUp = start(Doctor_SignUpActivity.class, new Intent());
		type(signUp, R.id.mailbox, "1390000");
		assertEquals("手机号格式不正确！", noticeAfter(signUp, R.id.send_code));
		type(signUp, R.id.mailbox, tel);
		signUp.findViewById(R.id.send_code).performClick();
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(tel) != null && !signUp.findViewById(R.id.send_code).isEnabled()));
		assertEquals("60s后重发", ((TextView) signUp.findViewById(R.id.send_code)).getText().toString());

		// the city list needs a province first; province, city and department come from their pickers
		assertEquals("请先选择省份!", noticeAfter(signUp, R.id.city_layout));
		signUp.findViewById(R.id.province_layout).performClick();
		pick(signUp, Doctor_Province_CityActivity.class, R.id.province_list, 2);
		signUp.findViewById(R.id.city_layout).performClick();
		pick(signUp, Doctor_Province_CityActivity.class, R.id.province_list, 1);
		signUp.findViewById(R.id.department_layout).performClick();
		pick(signUp, Doctor_DepartmentChoiceActivity.class, R.id.list, 4);
		assertEquals("广东省 ", ((TextView) signUp.findViewById(R.id.province)).getText().toString());
		assertEquals("深圳市 ", ((TextView) signUp.findViewById(R.id.city)).getText().toString());
		assertEquals("内分泌科 ", ((TextView) signUp.findViewById(R.id.department)).getText().toString());

		type(signUp, R.id.ed_invite_code, server.sms().lastCode(tel));
		type(signUp, R.id.pwd, PWD);
		type(signUp, R.id.verify_pwd, PWD);
		type(signUp, R.id.hospital, "市第一医院");
		signUp.findViewById(R.id.confirmation).performClick();
		Intent next = shadowOf(signUp).peekNextStartedActivity();
		assertEquals("5", next.getStringExtra("department"));
		Activity departments = follow(signUp, Doctor_DepartmentActivity.class);

		// tiles 1 and 6 picked, 6 dropped again, 3 picked
		assertEquals("请选择至少一个您关注的科室！", noticeAfter(departments, R.id.confirmation));
		for (int tile : new int[] {R.id.department01, R.id.department06, R.id.department06, R.id.department03}) {
			departments.findViewById(tile).performClick();
		}
		departments.findViewById(R.id.confirmation).performClick();
		Activity success = follow(departments, Doctor_SuccessActivity.class);
		Store.User user = server.store().user(tel);
		assertEquals(List.of(1, 3), new ArrayList<>(user.depts));
		assertEquals("市第一医院", user.hospital);
		assertEquals("广东省", user.provinceName);
		assertEquals("深圳市", user.cityName);
		assertEquals("内分泌科", user.departmentName);

		success.findViewById(R.id.sign_in).performClick();
		waitStarted(success, MainActity.class);
		assertEquals(tel, context.getSharedPreferences("id", 0).getString("tel", ""));
		assertEquals(List.of("心血管内科", "消化内科"), names().subList(0, 2));
	}

	@Test
	public void signUpChecksItsFieldsInOrder() {
		Activity signUp = start(Doctor_SignUpActivity.class, new Intent());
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
			ShadowAlertDialog.reset();
			signUp.findViewById(R.id.confirmation).performClick();
			assertEquals(notices[i], notice());
		}
		assertEquals(null, shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSendsACodeToARegisteredPhoneAndOpensTheReset() throws Exception {
		register(TEL);
		Activity forget = start(Doctor_Forget_passwordActivity.class, new Intent());
		assertEquals("登录账号不能为空!", noticeAfter(forget, R.id.succedssed));
		type(forget, R.id.tel, "139000");
		assertEquals("登录账号格式错误！", noticeAfter(forget, R.id.succedssed));
		type(forget, R.id.tel, "13900009999");
		forget.findViewById(R.id.succedssed).performClick();
		assertTrue(AppDriver.idleUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast())));
		int sent = server.sms().messages().size();
		type(forget, R.id.tel, TEL);
		forget.findViewById(R.id.succedssed).performClick();
		waitStarted(forget, ResetPasswordActivity.class);
		assertEquals(TEL, shadowOf(forget).getNextStartedActivity().getStringExtra("tel"));
		assertEquals(sent + 1, server.sms().messages().size());
		assertTrue(server.sms().messages().get(sent).contains("找回密码"));
		forget.findViewById(R.id.arbitrarily).performClick();
		started(forget, Doctor_SignUpActivity.class);
	}
}
