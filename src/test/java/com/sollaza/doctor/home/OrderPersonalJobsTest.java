/*
 * Drives the doctor app's personal screens (profile, followed departments, collections, comments,
 * questionnaires, notifications, points and gifts, addresses, settings) under Robolectric against
 * a local ApiServer that is started before and stopped after each test. Every test but the last
 * registers the fixed account over HTTP with get, then logs in through the login screen, so
 * DoctorDataPersistence holds the login bean whose user-md5 later requests carry. Screens opened
 * with open keep their controllers in screens, so back can pause and resume them, and next follows
 * whatever a screen started. Dialogs are answered with said and list rows are laid out with row.
 * Outcomes are checked both on screen and in server.store().
 */
package com.sollaza.doctor.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.bean.Department;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.order.activity.Doctor_AccoutActivity;
import com.sollaza.doctor.home.order.activity.Doctor_CommentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_CourseDetailActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ExchangeGiftActivity;
import com.sollaza.doctor.home.order.activity.Doctor_GiftpointActivity;
import com.sollaza.doctor.home.order.activity.Doctor_HomeinformationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_InvestigationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ModifyActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyCollectionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyDepartmentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyPointActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MygiftActivity;
import com.sollaza.doctor.home.order.activity.Doctor_NotificationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_OpinionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Province_CityActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SetupActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.StandIn;
import server.Store.User;

/** The older order/ version's personal screens against the stand-in server's older endpoints. */
@RunWith(RobolectricTestRunner.class)
public class OrderPersonalJobsTest {

	/**
	 * The one account every scenario uses: register signs it up and login types the same pair. The
	 * profile test expects TEL shown unchanged and a nickname ending in its last four digits.
	 */
	private static final String TEL = "13800000019", PWD = "abc123";
	/**
	 * Controllers keyed by the activity instance, so back can drive the lifecycle of a screen it
	 * only holds as an Activity. A screen not opened through open has no entry, and back would
	 * throw a NullPointerException on it.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
	/**
	 * Its store holds the users, gift stock and feedback that the assertions read directly.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Started anew before each test and stopped after it, so each test reads the instance it
		// talked to through server.store().
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	/** GETs a path of the older API, as the logged-in doctor once there is one; the answer. */
	private JSONObject get(String path) throws Exception {
		// The path is appended after a slash, so callers pass it without a leading slash and with
		// any query values already encoded (see enc).
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		// Before login, or after register clears the bean, the request goes without the user-md5
		// header.
		if (DoctorDataPersistence.mDoctorLoginBean != null) {
			c.setRequestProperty("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		}
		// Reads the whole body and parses it as one JSON object. For an error status of 400 or
		// above, getInputStream throws, so a refused call fails the test here.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
	}

	/** A doctor signed up through the older endpoints, following the departments deps. */
	private User register(String deps) throws Exception {
		// Cleared so the validate-code and register calls carry no user-md5 from an earlier login.
		DoctorDataPersistence.mDoctorLoginBean = null;
		get("user/generateValidateCode.action?cellnumber=" + TEL);
		get("user/register.action?cellnumber=" + TEL + "&validateCode=" + server.sms().lastCode(TEL) + "&onePass=" + PWD + "&twoPass=" + PWD
				+ "&depIds=" + deps);
		// Returns the store's own record. Tests set fields on it, such as integral, before login
		// and read changes back from it later, such as pwd.
		return server.store().user(TEL);
	}

	/** Logs in on the older login screen, as the user does before opening a personal screen. */
	private void login() throws Exception {
		// Opened with no intent, as the app's entry screen would be.
		Activity login = open(Doctor_LoginActivity.class, null);
		type(login, R.id.name, TEL);
		type(login, R.id.pwd, PWD);
		tap(login, R.id.sign_in);
		// Only a handled login answer finishes the screen; AppDriver.idleUntil waits for that.
		assertTrue(AppDriver.idleUntil(login::isFinishing));
		// the login lands on the intermediate version's main screen; left unopened
		assertTrue(shadowOf(login).getNextStartedActivity().getComponent().getClassName().endsWith(".activity.MainActity"));
		// Drops the recorded start so the main screen is never built and this shadow's queue is
		// empty.
		shadowOf(login).clearNextStartedActivities();
	}

	/**
	 * setup runs create, start and resume and makes the window visible, so onCreate and onResume
	 * loads have begun. The controller is kept for back.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.put(c.get(), c);
		return c.get();
	}

	/** Starts, as the system would, the screen that from opened. */
	private Activity next(Activity from) throws Exception {
		// Waits with peek, which leaves the intent queued, then takes it with get, so a later next
		// on the same screen never follows the same start twice.
		assertTrue(AppDriver.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds the started class with the very intent, so extras such as id, type and user reach
		// the new screen as the app set them.
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Comes back to a screen: it is paused and resumed. */
	private void back(Activity to) {
		// Reruns onPause and onResume, as when a screen returns to the front. The tests rely on
		// this to see reloaded data, e.g. the shop's points total after an exchange.
		screens.get(to).pause().resume();
	}

	/**
	 * setText fires any TextWatchers, as typing would, but sends no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * performClick runs the listener synchronously; work it posts runs only when the looper is
	 * advanced.
	 */
	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Finds a department tile by the word it shows, so tests need not know which tile id holds
	 * which department.
	 */
	private static void tapTile(Activity a, String word) {
		AppDriver.tile(a.getWindow().getDecorView(), word).performClick();
	}

	/**
	 * The latest AlertDialog created anywhere in the app; null until one has been shown.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the dialog (a Prompt.Toast too) saying message and presses its 确定, as the user does. */
	private static void said(String message) throws Exception {
		// Matches on the exact message, so an earlier dialog with other text does not end the
		// wait.
		assertTrue("no dialog " + message, AppDriver.idleUntil(() -> dialog() != null && dialog().isShowing()
				&& message.equals(shadowOf(dialog()).getMessage().toString())));
		// Confirms as the user would. advance(0) then runs what the press posted, such as a delete
		// request or finish.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.advance(0);
	}

	/** The row at position, laid out. */
	private static View row(ListView list, int position) {
		// Runs pending work first so adapter changes reach the list before layout.
		AppDriver.advance(0);
		// Measures and lays the list out at 480 by 4000 px so its row views are created. 4000 px
		// is tall enough for the short lists these tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible position, e.g. with first visible 0,
		// position 1 is child 1. A position outside the laid-out rows gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static int rows(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Gives -1 while the list has no adapter. Otherwise one adapter entry is left out,
		// matching how the tests address the first item at position 1, e.g. an adapter count of 11
		// gives 10 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 1;
	}

	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// canScrollList(1) stays true while content remains below. Up to 50 steps of 100 px, each
		// followed by 20 ms of advanced time, bring the end of the list into view.
		for (int i = 0; i < 50 && list.canScrollList(1); i++) {
			list.scrollListBy(100);
			AppDriver.advance(20);
		}
		// One gesture sharing a single down time: press at y 350, drag to y 50 within 30 ms and
		// release. This is a 300 px upward pull at the end of the list, which asks for the next
		// page.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	private static int background(Activity a, int id) {
		// The resource id the background drawable was created from, comparable with R.drawable ids
		// to tell which state image a tile shows.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String enc(String s) throws Exception {
		// Encodes UTF-8 text, such as the Chinese comment bodies, for a query string.
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * A bad e-mail is refused first. Province and city are then filled from picker results and the
	 * department from its list screen, and the save is checked in the server store and the local
	 * login data. The password is changed through the reset screen last.
	 */
	@Test
	public void profileIsEditedAndSavedThenPasswordChanged() throws Exception {
		register("1");
		login();
		Activity profile = open(Doctor_AccoutActivity.class, null);
		assertEquals(TEL, text(profile, R.id.accout_data_phone));
		// The phone number is shown but cannot be edited.
		assertFalse(profile.findViewById(R.id.accout_data_phone).isEnabled());
		assertEquals("医生0019", text(profile, R.id.accout_data_nick));
		type(profile, R.id.accout_data_accout, "li.wei@");
		// The e-mail check runs before any save, so a dialog appears and the screen stays open.
		tap(profile, R.id.accout_data_confirm_text);
		said("邮箱格式不正确");

		// province, then city, as the picker hands them back; the department from its list
		tap(profile, R.id.accout_data_province_layout);
		// The picker is started for a result; its user extra tells it which level to list.
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Doctor_Province_CityActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("province", pick.getStringExtra("user"));
		// receiveResult hands the chosen name back as the picker would, without opening it.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_province_name", "浙江省"));
		tap(profile, R.id.accout_data_adress_layout);
		pick = shadowOf(profile).getNextStartedActivity();
		assertEquals("city", pick.getStringExtra("user"));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_city_name", "杭州市"));
		// The department picker is a plain start, so next really opens it and its list loads from
		// the server.
		tap(profile, R.id.accout_data_department_layout);
		Activity departments = next(profile);
		ListView list = departments.findViewById(R.id.department_list);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null));
		assertEquals(8, list.getCount());
		// Position 3 of the eight entries is expected to be 内分泌科. Picking it closes the list and
		// writes the name into the profile.
		list.performItemClick(null, 3, 3);
		assertTrue(departments.isFinishing());
		assertEquals("内分泌科", text(profile, R.id.accout_data_department_text));

		type(profile, R.id.accout_data_accout, "li.wei@hospital.cn");
		type(profile, R.id.accout_data_hospital_text, "市第一人民医院");
		type(profile, R.id.accout_data_position_text, "主治医师");
		tap(profile, R.id.accout_data_confirm_text);
		// Only a successful save closes the screen.
		assertTrue(AppDriver.idleUntil(profile::isFinishing));
		User u = server.store().user(TEL);
		// Compared in the order e-mail, province, city, department, hospital, position.
		assertEquals(Arrays.asList("li.wei@hospital.cn", "浙江省", "杭州市", "内分泌科", "市第一人民医院", "主治医师"),
				Arrays.asList(u.email, u.provinceName, u.cityName, u.departmentName, u.hospital, u.positionsName));
		// The locally kept login data is updated with the new department too.
		assertEquals("内分泌科", UserManager.getInstance().getLoginData(profile).getDep_name());

		// the password row: a wrong old password is refused by the server, the right one changes it
		Activity again = open(Doctor_AccoutActivity.class, null);
		tap(again, R.id.accout_resert_pwd_layout);
		Activity reset = next(again);
		// Captures requests from here on, so the checks below see only the reset calls.
		ByteArrayOutputStream log = StandIn.requestLog(server);
		type(reset, R.id.accout_old_number, "abc999");
		type(reset, R.id.accout_new_pwd, "xyz789");
		type(reset, R.id.accout_confirm_new_pwd, "xyz789");
		tap(reset, R.id.accout_submit);
		// The wrong old password is refused by the server, not by the screen. The new fields stay
		// filled, so only the old one is retyped.
		said("原密码错误");
		type(reset, R.id.accout_old_number, PWD);
		tap(reset, R.id.accout_submit);
		said("密码重置成功");
		assertTrue(reset.isFinishing());
		// u was read before the reset; because it is the store's own record, the change shows on
		// it.
		assertEquals("xyz789", u.pwd);
		// the old and new passwords go in the form body, not in the address
		assertTrue(log.toString().contains("POST /myinfo_resetpsd.action -> 200"));
		assertFalse(log.toString().contains("xyz789"));
	}

	/**
	 * Following departments 1 and 3, login is expected to put them first in Constant.mDepartments.
	 * Tiles are then toggled, a save with none followed is refused, and a new set is saved,
	 * stored, reordered and broadcast.
	 */
	@Test
	public void followedDepartmentsArePreselectedToggledAndSaved() throws Exception {
		User u = register("1,3");
		login();
		assertEquals(Arrays.asList(1, 3, 2), ids().subList(0, 3));
		Activity screen = open(Doctor_MyDepartmentActivity.class, null);
		// Waiting on one tile's drawable shows the loaded followed set has been applied before the
		// other tiles are checked.
		assertTrue(AppDriver.idleUntil(() -> background(screen, R.id.department03) == R.drawable.department03_n));
		assertEquals(R.drawable.department01_n, background(screen, R.id.department01));
		assertEquals(R.drawable.department02_y, background(screen, R.id.department02));

		tapTile(screen, "心血管科");
		tapTile(screen, "呼吸科");
		assertEquals(R.drawable.department01_y, background(screen, R.id.department01));
		// The two taps leave no department followed, so the screen refuses to save.
		tap(screen, R.id.arbitrarily);
		said("请至少关注一个科室!");
		tapTile(screen, "内分泌科");
		tapTile(screen, "呼吸科");
		// With a valid set, the save goes to the server and closes the screen.
		tap(screen, R.id.arbitrarily);
		said("修改成功！");
		assertTrue(screen.isFinishing());
		assertEquals("[2, 5]", u.depts.toString()); // 呼吸科 and 内分泌科: 呼吸内科 and 内分泌科
		assertEquals(Arrays.asList(3, 4, 1, 2, 5), ids().subList(0, 5));
		// Only the latest broadcast the app sent is checked.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION", sent.get(sent.size() - 1).getAction());
	}

	/**
	 * Department ids in the order the app currently holds them.
	 */
	private static List<Integer> ids() {
		List<Integer> ids = new ArrayList<>();
		for (Department d : Constant.mDepartments) {
			ids.add(d.department_id);
		}
		return ids;
	}

	/**
	 * Eight items across six types are collected over the API, plus one record in the local
	 * collect table. The test checks the tabs, opens items, and removes one in edit mode from both
	 * the table and the server.
	 */
	@Test
	public void collectionsShowEachTypeAndAreRemovedInEditMode() throws Exception {
		register("1");
		login();
		for (String item : new String[] {"type=1&data_id=1", "type=1&data_id=4", "type=2&data_id=1", "type=2&data_id=4",
				"type=3&data_id=101", "type=4&data_id=1", "type=5&data_id=3", "type=6&data_id=2"}) {
			// Each collect call must answer status 200 in its JSON.
			assertEquals(200, get("myinfo_collection.action?" + item).getIntValue("status"));
		}
		Context context = RuntimeEnvironment.getApplication();
		CollectDao dao = new CollectDaoImpl(context);
		Collect local = new Collect();
		local.typeId = 2;
		local.contextId = 4;
		// Matches the news item deleted below; the deletion must remove this row too, checked with
		// findByTypeAndCID.
		dao.addCollect(local);

		Doctor_MyCollectionActivity screen = open(Doctor_MyCollectionActivity.class, null);
		ViewPager pager = screen.findViewById(R.id.my_collect_pager);
		List<String> tabs = new ArrayList<>();
		// Tab titles come from the pager adapter, one per page.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.add(pager.getAdapter().getPageTitle(i).toString());
		}
		assertEquals(Arrays.asList("课程", "资讯", "文献", "图文", "病例", "指南"), tabs);
		PullToRefreshListView courses = page(pager, 0);
		assertTrue(AppDriver.idleUntil(() -> rows(courses) == 2));
		assertEquals("抗菌药物的合理使用", text(row(courses.getRefreshableView(), 1), R.id.title));
		// Position 1 is the first item; it opens course 4, the later of the two collected, so the
		// latest comes first.
		courses.getRefreshableView().performItemClick(null, 1, 0);
		Intent course = shadowOf(screen).getNextStartedActivity();
		assertEquals(Doctor_CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("4", course.getStringExtra("id"));

		pager.setCurrentItem(1);
		PullToRefreshListView news = page(pager, 1);
		assertTrue(AppDriver.idleUntil(() -> rows(news) == 2));
		// The edit button now reads 完成 and rows show their trash mark.
		tap(screen, R.id.arbitrarily);
		assertEquals("完成", text(screen, R.id.arbitrarily));
		View first = row(news.getRefreshableView(), 1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.trash_l).getVisibility());
		// In edit mode a tap on the name asks to delete instead of opening the item.
		first.findViewById(R.id.name).performClick();
		said("确定删除 <心力衰竭患者...> ？");
		assertTrue(AppDriver.idleUntil(() -> rows(news) == 1 && dao.findByTypeAndCID(2, 4) == null));
		assertFalse(server.store().user(TEL).collected(1, 4));
		// The remaining news item still opens normally, with id 1.
		news.getRefreshableView().performItemClick(null, 1, 0);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(Doctor_HomeinformationActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1", info.getStringExtra("id"));

		// 文献, 图文, 病例, 指南: each item opens the content screen with its type
		for (int i = 2; i < 6; i++) {
			// Tab i lists type i+1, e.g. tab 2 opens the content screen with type 3. Each of these
			// tabs has one collected item.
			pager.setCurrentItem(i);
			PullToRefreshListView tab = page(pager, i);
			assertTrue(AppDriver.idleUntil(() -> rows(tab) == 1));
			tab.getRefreshableView().performItemClick(null, 1, 0);
			Intent item = shadowOf(screen).getNextStartedActivity();
			assertEquals(Doctor_HomeinformationActivity.class.getName() + " " + (i + 1), item.getComponent().getClassName() + " " + item.getStringExtra("type"));
		}
	}

	private static PullToRefreshListView page(ViewPager pager, int i) {
		// Looks in the adapter's own page views, so a tab's list is found by index whichever pages
		// the pager has attached.
		return ((BaseDepPagerAdapter<?>) pager.getAdapter()).getViews().get(i).findViewById(R.id.rotate_header_list_view);
	}

	/**
	 * Twelve comments are posted over the API; the list loads ten and a pull at the end loads the
	 * last two. The newest is then deleted in edit mode, and the server list is checked.
	 */
	@Test
	public void commentsPageUpAndAreDeletedInEditMode() throws Exception {
		register("1");
		login();
		for (int i = 1; i <= 12; i++) {
			get("myinfo_comments.action?type_id=1&data_id=1&content=" + enc("第" + i + "条评论"));
			// Keeps consecutive posts apart in time; the list shows the newest first.
			Thread.sleep(2);
		}
		Activity screen = open(Doctor_CommentActivity.class, null);
		PullToRefreshListView list = screen.findViewById(R.id.mycomment);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 10));
		pullUp(list);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 12));

		tap(screen, R.id.arbitrarily);
		View first = row(list.getRefreshableView(), 1);
		assertEquals("第12条评论", text(first, R.id.title));
		// The row names the content type of the comment: 课程 for type_id 1.
		assertEquals("课程", text(first, R.id.name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.comment_rubbish).getVisibility());
		first.findViewById(R.id.comment_rubbish).performClick();
		said("是否删除");
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 11));
		// A page size of 20 returns every remaining comment at once.
		String left = get("myinfo_myCommentList.action?pageSize=20").getJSONArray("comments").toString();
		assertFalse(left.contains("第12条评论"));
		assertTrue(left.contains("第11条评论"));
	}

	/**
	 * An empty answer is refused. Then a single-choice and a multiple-choice question are answered
	 * and the stored answer string is checked. The reopened survey must be read-only.
	 */
	@Test
	public void questionnaireIsAnsweredWithSingleAndMultipleChoiceThenReadOnly() throws Exception {
		User u = register("1");
		login();
		Activity mine = open(Doctor_InvestigationActivity.class, null);
		ListView list = mine.findViewById(R.id.investigationlist);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null));
		// Three questionnaires; the one at position 1 is opened.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 1);
		Activity detail = next(mine);
		ListView questions = detail.findViewById(R.id.investigationlist);
		assertTrue(AppDriver.idleUntil(() -> questions.getAdapter() != null));
		assertEquals("《抗菌药物的合理使用》课后问卷", text(detail, R.id.title));
		tap(detail, R.id.arbitrarily);
		said("您还未选择答题!");

		// Question 0 is single choice, so tapping A then B leaves B. Question 1 keeps both A and
		// C, as the stored string shows.
		option(questions, 0, 0);
		option(questions, 0, 1);
		option(questions, 1, 0);
		option(questions, 1, 2);
		assertEquals("您最希望了解的内容是？(多选)", text(row(questions, 1), R.id.title));
		tap(detail, R.id.arbitrarily);
		said("提交成功!");
		assertTrue(detail.isFinishing());
		// Stored for survey 2 as question id, comma, option letter, each pair ended by a
		// semicolon.
		assertEquals("201,B;202,A;202,C;", u.surveys.get(2L));

		// Reopened with the same intent, the survey shows as submitted and its button is disabled.
		Activity sent = open(detail.getClass(), detail.getIntent());
		assertTrue(AppDriver.idleUntil(() -> "已提交".equals(text(sent, R.id.arbitrarily))));
		assertFalse(sent.findViewById(R.id.arbitrarily).isEnabled());
	}

	/**
	 * Clicks child option of the optionsa group in row question, e.g. option(questions, 1, 2)
	 * picks the third option of row 1, stored as C.
	 */
	private static void option(ListView questions, int question, int option) {
		((android.view.ViewGroup) row(questions, question).findViewById(R.id.optionsa)).getChildAt(option).performClick();
	}

	/**
	 * Opening one notification clears its unread dot and leaves the others. The read mark survives
	 * reopening the list.
	 */
	@Test
	public void notificationsKeepUnreadDotsAndAnOpenedOneIsRead() throws Exception {
		register("1");
		login();
		Activity screen = open(Doctor_NotificationActivity.class, null);
		ListView list = screen.findViewById(R.id.listview);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null));
		// Four notifications; here rows start at position 0, unlike the pull-to-refresh lists.
		assertEquals(4, list.getCount());
		assertEquals("欢迎加入医生之家", text(row(list, 0), R.id.content));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imageview).getVisibility());
		list.performItemClick(row(list, 1), 1, 0);
		Activity detail = next(screen);
		assertEquals("新课程上线", text(detail, R.id.tilet));
		assertEquals("2025-03-12 09:00", text(detail, R.id.time_text));
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.imageview).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageview).getVisibility());

		// the read mark is kept in the local table: the list opened again shows it
		Activity again = open(Doctor_NotificationActivity.class, null);
		ListView list2 = again.findViewById(R.id.listview);
		assertTrue(AppDriver.idleUntil(() -> list2.getAdapter() != null));
		assertEquals(View.INVISIBLE, row(list2, 1).findViewById(R.id.imageview).getVisibility());
		assertEquals(View.VISIBLE, row(list2, 2).findViewById(R.id.imageview).getVisibility());
	}

	/**
	 * A 200-point gift is exchanged from 250 points, leaving 50 and one less in stock. A card is
	 * then refused with nothing taken.
	 */
	@Test
	public void giftIsExchangedThenRefusedWhenPointsAreShort() throws Exception {
		// Points are set on the stored user before login, so the login answer carries 250.
		register("1").integral = 250;
		login();
		Activity points = open(Doctor_MyPointActivity.class, null);
		assertEquals("会员等级：3 级", text(points, R.id.classs).replaceAll("\\s+", " "));
		assertEquals("当前积分：250 分", text(points, R.id.integral).replaceAll("\\s+", " "));

		Activity shop = open(Doctor_ExchangeGiftActivity.class, null);
		ListView gifts = ((PullToRefreshListView) shop.findViewById(R.id.rotate_header_list_view)).getRefreshableView();
		assertTrue(AppDriver.idleUntil(() -> gifts.getAdapter() != null));
		assertEquals(7, gifts.getCount());
		assertEquals("医学英汉词典", text(row(gifts, 1), R.id.title));
		// The row's exchange button, not the row itself, opens the gift screen.
		row(gifts, 1).findViewById(R.id.button).performClick();
		Activity gift = next(shop);
		assertEquals("所需积分 200 分", text(gift, R.id.consumeIntegral));
		tap(gift, R.id.exchange);
		said("兑换成功！");
		// 250 less 200 leaves 50, waited for in the login bean the app keeps.
		assertTrue(AppDriver.idleUntil(() -> "50".equals(DoctorDataPersistence.mDoctorLoginBean.getIntegral())));
		assertEquals(9, server.store().stock(1));
		// Resuming the shop makes it show the new total.
		back(shop);
		assertEquals("当前积分：50 分", text(shop, R.id.integral).replaceAll("\\s+", " "));

		// 100 points for the phone card: refused, nothing taken
		Activity card = open(Doctor_GiftpointActivity.class, new Intent().putExtra("id", "1"));
		tap(card, R.id.exchange);
		said("积分不足！");
		assertEquals(50, server.store().user(TEL).integral);
		// Neither points nor the card's stock change on refusal.
		assertEquals(50, server.store().stock(2));
	}

	/**
	 * Two gifts are exchanged over the API. One is sent after addresses are added, edited,
	 * defaulted and deleted on the address screens. The gift list then marks it as applied.
	 */
	@Test
	public void exchangedGiftIsSentToAnAddressManagedOnTheAddressScreens() throws Exception {
		// Points are set before login; gift 4 and then gift 1 are exchanged.
		register("1").integral = 300;
		login();
		get("myinfo_exchangeGift.action?gift_id=4&status=0");
		get("myinfo_exchangeGift.action?gift_id=1&status=0");
		Activity mine = open(Doctor_MygiftActivity.class, null);
		ListView list = mine.findViewById(R.id.list);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null));
		assertEquals(2, list.getCount());
		assertEquals("寄送", text(row(list, 1), R.id.button));
		row(list, 1).findViewById(R.id.button).performClick();
		Activity send = next(mine);
		assertEquals("定制笔记本", text(send, R.id.sendgift_name));
		// Sending without an address is refused.
		tap(send, R.id.lll);
		said("请选择寄送地址！");

		tap(send, R.id.nb);
		Activity addresses = next(send);
		assertEquals("管理寄送地址", text(addresses, R.id.tv_heard_title));
		// Each add first tries a phone number that fails the check.
		add(addresses, "王医生", "13912345678", "杭州市西湖区文三路1号");
		ListView rows = addresses.findViewById(R.id.list);
		String only = get("myinfo_myAddressList.action").getJSONArray("addreses").getJSONObject(0).getString("address_id");
		// The first address added becomes the chosen one; its id is saved under address_id in the
		// Sendgift preferences.
		assertTrue(AppDriver.idleUntil(() -> only.equals(addresses.getSharedPreferences("Sendgift", 0).getString("address_id", ""))));
		add(addresses, "李医生", "010-12345678", "北京市海淀区中关村大街2号");
		assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null && rows.getCount() == 2));

		// modify the second, make it the default, delete the first
		row(rows, 1).findViewById(R.id.modify).performClick();
		Activity modify = next(addresses);
		assertEquals("010-12345678", text(modify, R.id.tel));
		// an "&" in the address reaches the server as typed
		type(modify, R.id.address, "北京市海淀区中关村大街3号A&B座");
		// The form closes only once the server accepts the change.
		tap(modify, R.id.modify);
		assertTrue(AppDriver.idleUntil(modify::isFinishing));
		back(addresses);
		// Tapping the second row makes it the default; the list reloads with it first.
		rows.performItemClick(row(rows, 1), 1, 0);
		// the default comes first, the row marked 01
		assertTrue(AppDriver.idleUntil(() -> rows.getCount() == 2 && text(row(rows, 0), R.id.title).contains("李医生") && text(row(rows, 0), R.id.mark).equals("01")
				&& shadowOf(row(rows, 0).findViewById(R.id.icon).getBackground()).getCreatedFromResId() == R.drawable.doctor_selected));
		JSONObject chosen = get("myinfo_myAddressList.action").getJSONArray("addreses").getJSONObject(0);
		assertEquals("北京市海淀区中关村大街3号A&B座", chosen.getString("address"));
		// The chosen id in the preferences follows the new default.
		assertEquals(chosen.getString("address_id"), addresses.getSharedPreferences("Sendgift", 0).getString("address_id", ""));

		// the gift goes to the address the screen shows, with the other one still listed
		back(send);
		// Resumed, the send screen shows the chosen address.
		assertTrue(AppDriver.idleUntil(() -> text(send, R.id.address).contains("中关村大街3号")));
		tap(send, R.id.lll);
		said("申请成功！我们会尽快处理您的寄送申请，谢谢您对我们的支持。");
		assertTrue(send.isFinishing());
		// The sent gift sits at index 1 of the server's gift list and carries the address as
		// typed, & included.
		assertEquals("北京市海淀区中关村大街3号A&B座", get("myinfo_getMyGift.action").getJSONArray("gifts").getJSONObject(1).getString("address"));
		// Row 1 is now the first address added; it is deleted after confirmation.
		row(rows, 1).findViewById(R.id.delete).performClick();
		said("确定要删除该地址么？");
		assertTrue(AppDriver.idleUntil(() -> rows.getCount() == 1));
		back(mine);
		// Back on the gift list, the sent gift's button reads 已申请 and is disabled.
		assertTrue(AppDriver.idleUntil(() -> "已申请".equals(text(row(list, 1), R.id.button))));
		assertFalse(row(list, 1).findViewById(R.id.button).isEnabled());
	}

	/** Adds an address on the add screen, first with a phone number the check refuses. */
	private void add(Activity addresses, String name, String tel, String address) throws Exception {
		// bottonview opens the add screen.
		tap(addresses, R.id.bottonview);
		Activity add = next(addresses);
		assertEquals("添加寄送地址", text(add, R.id.tv_heard_title));
		type(add, R.id.recipients, name);
		type(add, R.id.code, "310000");
		// Seven digits fail the phone check, so the form stays open for a retry.
		type(add, R.id.tel, "1391234");
		type(add, R.id.address, address);
		tap(add, R.id.modify);
		said("手机号码格式错误！");
		type(add, R.id.tel, tel);
		tap(add, R.id.modify);
		assertTrue(AppDriver.idleUntil(add::isFinishing));
		// Resumes the list so it reloads with the new address.
		back(addresses);
	}

	/**
	 * The version check reports the latest version, and the terms and about screens open with
	 * their titles. Feedback sent from the opinion screen is stored with the registered user's id.
	 */
	@Test
	public void settingsCheckTheVersionAndOpenTermsAndAboutThenFeedbackIsSent() throws Exception {
		User u = register("1");
		login();
		Activity setup = open(Doctor_SetupActivity.class, null);
		// The version row shows a tab between label and number.
		assertEquals("当前版本\t1.0", text(setup, R.id.system_version));
		tap(setup, R.id.check_version_text);
		said("您当前的版本已经是最新版本");
		tap(setup, R.id.system_version1_layout);
		assertEquals("服务条款", text(next(setup), R.id.tv_heard_title));
		tap(setup, R.id.system_version3_layout);
		assertEquals("关于拇指医学院", text(next(setup), R.id.tv_heard_title));

		// Opened directly rather than from a settings row.
		Activity opinion = open(Doctor_OpinionActivity.class, null);
		type(opinion, R.id.ed_meaning, "希望增加离线下载课程");
		tap(opinion, R.id.tv_commit);
		said("意见提交成功！");
		assertTrue(opinion.isFinishing());
		JSONObject sent = server.store().feedback().get(server.store().feedback().size() - 1);
		assertEquals("希望增加离线下载课程", sent.getString("content"));
		assertEquals(u.id, sent.getLongValue("userId"));
	}

	/** The e-mail check of the profile and the phone check of the address form. */
	@Test
	public void profileEmailAndAddressPhoneChecks() {
		// Built with get() only, so no lifecycle runs; the checks are called as plain methods.
		Doctor_AccoutActivity profile = Robolectric.buildActivity(Doctor_AccoutActivity.class).get();
		// Accepted forms include a bracketed IP address as the domain.
		for (String ok : new String[] {"li.wei@hospital.cn", "a_b-c.d@mail.hospital.com", "x@[10.1.2.3]"}) {
			assertTrue(ok, profile.isEmail(ok));
		}
		// Refused: nothing after @, no dot in the domain, a space, and a domain ending in
		// .example.
		for (String bad : new String[] {"li.wei@", "li.wei@hospital", "li wei@hospital.cn", "li.wei@hospital.example"}) {
			assertFalse(bad, profile.isEmail(bad));
		}
		Doctor_ModifyActivity form = Robolectric.buildActivity(Doctor_ModifyActivity.class).get();
		// Accepted: eleven-digit mobiles starting 13, 15 or 18, and a 3- or 4-digit area code with
		// a 7- or 8-digit number.
		for (String ok : new String[] {"13912345678", "15012345678", "18812345678", "010-12345678", "0571-1234567"}) {
			assertTrue(ok, form.checkMobileNumber(ok));
		}
		// Refused: a 12 prefix, a 154 prefix, twelve digits, seven digits, and a six-digit number
		// after the area code.
		for (String bad : new String[] {"12012345678", "15412345678", "181234567890", "1391234", "0571-123456"}) {
			assertFalse(bad, form.checkMobileNumber(bad));
		}
	}
}
