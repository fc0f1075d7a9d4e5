/*
 * Each test starts a fresh local API server and drives the older screens under Robolectric, either
 * through the splash and MainActity or by building a screen from the intent a caller would send.
 * State is shared through static fields (Constant.mDepartments,
 * DoctorDataPersistence.mDoctorLoginBean) and SharedPreferences, and the helpers must run in
 * order: register, then saved, then splash. main() chains those three steps. Many results arrive
 * on loopj threads, so the tests wait with AppDriver.idleUntil instead of checking right away.
 * They also step the app's clock with AppDriver.advance, so timed code runs at exact moments.
 */
package com.sollaza.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.activity.LoadingActivity;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.activity.ProContextActivity;
import com.sollaza.doctor.home.activity.PushNoticeActivity;
import com.sollaza.doctor.home.activity.QueryActivity;
import com.sollaza.doctor.home.activity.ResetPasswordActivity;
import com.sollaza.doctor.home.activity.ThemeActivity;
import com.sollaza.doctor.home.activity.ToolsQueryActivity;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.activity.fragment.ToolFragment;
import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import server.ApiServer;
import server.StandIn;

/** The jobs of the older `activity/` screens, from the splash, MainActity's tabs or the intent a calling screen sends. */
@RunWith(RobolectricTestRunner.class)
public class OlderActivityJobsTest {

	/**
	 * There is a single account. PWD is six letters and digits, so it satisfies the same 6–20 rule
	 * that the reset screen enforces.
	 */
	private static final String TEL = "13800000017", PWD = "abc123";
	/**
	 * This is the same application the screens run in, so preferences written here are the ones
	 * the splash and other screens read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Also points the app's API host at this server. After the first test the same port is
		// reused, because an older class reads the host only once.
		server = AppDriver.startServer();
		// These fields are static and outlive a test. Emptying the list means main()'s wait for
		// eight departments counts only this test's load.
		Constant.mDepartments = new ArrayList<>();
		// A new bean, so a login from an earlier test cannot satisfy this test's checks.
		DoctorDataPersistence.mDoctorLoginBean = new DoctorLoginBean();
	}

	@After
	public void stopServer() throws InterruptedException {
		// Replies still arriving are handled for 300 ms before the server stops, so they do not
		// land in the next test.
		AppDriver.stop(server);
	}

	private String get(String path) throws Exception {
		return get(path, null);
	}

	private String get(String path, String md5) throws Exception {
		// Calls the server directly rather than through the app's client. The test therefore gets
		// its answer synchronously, without idling the looper.
		java.net.URLConnection c = new URL(server.url() + path).openConnection();
		if (md5 != null) {
			// The session key. myinfo_detail answers status 200 while it is valid and 600 once the
			// account has logged out.
			c.setRequestProperty("user-md5", md5);
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Signs a doctor up on the server (following 心血管科 and 内分泌科), as the sign-up screens do. */
	private void register() throws Exception {
		get("/user/generateValidateCode.action?cellnumber=" + TEL);
		get("/user/register.action?cellnumber=" + TEL + "&onePass=" + PWD + "&twoPass=" + PWD + "&depIds=1,4&validateCode=" + server.sms().lastCode(TEL));
	}

	/** What the login screen leaves behind: the guide seen, and the account saved when given. */
	private void saved(String tel, String pwd) {
		// With first_time false the splash skips the guide. commit writes synchronously, so a
		// splash started next already sees the value.
		context.getSharedPreferences("guide_config", 0).edit().putBoolean("first_time", false).commit();
		// A null tel leaves the id preferences untouched, which is the case with no saved account.
		if (tel != null) {
			context.getSharedPreferences("id", 0).edit().putString("tel", tel).putString("password", pwd).commit();
		}
	}

	/** Runs the splash for its 2 s and the requests after it; the screen it opens. */
	private static Intent splash() throws Exception {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Checks at 1900 ms that nothing has started yet, then moves on to the 2000 ms mark where
		// the splash acts.
		AppDriver.advance(1900);
		// peek leaves the intent queued; getNextStartedActivity below removes it, so the next
		// splash() call sees only its own intent.
		assertNull(shadowOf(loading).peekNextStartedActivity());
		AppDriver.advance(100);
		assertTrue(AppDriver.idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null));
		return shadowOf(loading).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		// The greedy match strips everything up to the last dot, e.g.
		// com.sollaza.doctor.home.activity.MainActity becomes MainActity.
		return intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** Logged in through the splash: MainActity with the home tab's departments loaded. */
	private MainActity main() throws Exception {
		register();
		saved(TEL, PWD);
		Intent intent = splash();
		assertEquals("MainActity", screen(intent));
		MainActity main = Robolectric.buildActivity(MainActity.class, intent).setup().get();
		// The home tab's department list is loaded by a request, and eight is the count the tests
		// rely on.
		assertTrue(AppDriver.idleUntil(() -> Constant.mDepartments.size() == 8));
		return main;
	}

	private static Fragment tab(MainActity main, String tag) {
		// Null when no fragment with that tag has been added.
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static Fragment child(Fragment parent, String tag) {
		return parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	/** The child fragment a fragment shows now. */
	private static Fragment shown(Fragment parent) {
		// Skips null slots and fragments on their way out. get() throws if none is left.
		return parent.getChildFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded() && !f.isRemoving()).findFirst().get();
	}

	/** The list of page i of a department pager. */
	private static PullToRefreshListView page(View pager, int i) {
		// Only works with a BaseDepPagerAdapter, because that adapter keeps its page views; any
		// other adapter fails the cast.
		View view = ((BaseDepPagerAdapter<?>) ((ViewPager) pager).getAdapter()).getViews().get(i);
		return view.findViewById(R.id.rotate_header_list_view);
	}

	private static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// The adapter count includes headers. The home list has two, so an adapter count of 23
		// means 21 rows. A list with no adapter counts as 0.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(PullToRefreshListView list, int i) {
		ListView view = list.getRefreshableView();
		// Offsets by the headers so that i is a data row. A null convertView builds a fresh row
		// each call, so polling reads the adapter's current data.
		return view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
	}

	private static void tap(PullToRefreshListView list, int i) {
		ListView view = list.getRefreshableView();
		// Clicks by position, with the same header offset as row(), so i refers to the same data
		// row.
		view.performItemClick(null, i + view.getHeaderViewsCount(), 0);
	}

	/** Drags the list down at its top (up at its end) and lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// First scrolls to the edge the pull starts from: toward the end for up (direction 1),
		// toward the top otherwise. It takes at most 50 steps of 100 px and stops as soon as the
		// list can scroll no further.
		for (int i = 0; i < 50 && list.canScrollList(up ? 1 : -1); i++) {
			list.scrollListBy(up ? 100 : -100);
			AppDriver.advance(20);
		}
		long t = SystemClock.uptimeMillis();
		// Both drags cover 300 px: from y=350 to 50 at the end, or from 20 to 320 at the top. A
		// midpoint move comes between them.
		float from = up ? 350 : 20, to = up ? 50 : 320;
		// All events share down time t, and event times step by 10 ms, so the gesture reads as one
		// continuous drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
		// Gives the release and the refresh it starts one second of app time.
		AppDriver.advance(1000);
	}

	/** Taps the i-th title of a tab strip. */
	private static void tapTab(View strip, int i) {
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(i).performClick();
		// Runs the page change that the click posted.
		AppDriver.advance(0);
	}

	private static Intent next(Activity from) {
		// Removes the intent it returns. Repeated calls step through the started screens, and null
		// means none is left.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String dialogMessage() {
		// Reads the most recent alert dialog. It fails if no dialog has been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void splashLogsInWithTheSavedAccountAndOpensMainActity() throws Exception {
		register();
		saved(TEL, PWD);
		// The request log is checked below for what the splash's login sent.
		ByteArrayOutputStream log = StandIn.requestLog(server);
		Intent intent = splash();
		assertEquals("MainActity", screen(intent));
		// the password goes in the form body, not in the address
		assertTrue(log.toString().contains("POST /user/applogin.action -> 200"));
		// PWD must not appear anywhere in the log, including request addresses.
		assertFalse(log.toString().contains(PWD));
		SharedPreferences id = context.getSharedPreferences("id", 0);
		// The splash stores the server's user id as a string under id.
		assertEquals(String.valueOf(server.store().user(TEL).id), id.getString("id", null));
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
	}

	@Test
	public void splashRoutesFirstRunNoAccountAndARefusedAccount() throws Exception {
		// With no preferences at all, this is the first-run case.
		assertEquals("GuideActivity", screen(splash()));
		saved(null, null);
		assertEquals("Doctor_LoginActivity", screen(splash()));
		register();
		// The account is registered, but the saved password is wrong.
		saved(TEL, "wrong1");
		assertEquals("Doctor_LoginActivity", screen(splash()));
		// The refused login resets the stored id to an empty string.
		assertEquals("", context.getSharedPreferences("id", 0).getString("id", null));
	}

	@Test
	public void bottomButtonsSwitchTheFourTabsAndBackTwiceExits() throws Exception {
		MainActity main = main();
		assertTrue(tab(main, "tab1").isVisible());
		int[] buttons = {R.id.actionButton2, R.id.actionButton3, R.id.actionButton5, R.id.actionButton1};
		String[] tags = {"tab2", "tab3", "tab5", "tab1"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			AppDriver.advance(0);
			for (String tag : tags) {
				Fragment f = tab(main, tag);
				// For each click, only the chosen tab is visible. The others are either not added
				// (null) or hidden. The tag is the assertion message.
				assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
			}
		}
		// No clock advance happens between the two presses, so the second falls inside whatever
		// window the first opens.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeRecommendShowsADepartmentsFeedItsBannerAndOpensItemsCountingAReadIt() throws Exception {
		MainActity main = main();
		View recommend = child(tab(main, "tab1"), "recommendFragment").getView();
		ViewGroup strip = recommend.findViewById(R.id.pagerSlidingTabStrip1);
		assertEquals("心血管科", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getText().toString());
		PullToRefreshListView list = page(recommend.findViewById(R.id.pager), 0);
		// 心血管科: three courses, sixteen articles and two literature entries; a banner of three courses
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 21));
		assertEquals(View.GONE, list.getRefreshableView().getEmptyView().getVisibility());
		// a page with nothing to list yet shows 暂无数据 in the list's place
		PullToRefreshListView second = page(recommend.findViewById(R.id.pager), 1);
		TextView empty = (TextView) second.getRefreshableView().getEmptyView();
		assertEquals(second, empty.getParent());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无数据", empty.getText().toString());
		// The banner and one other header, which rows() and row() subtract.
		assertEquals(2, list.getRefreshableView().getHeaderViewsCount());
		assertEquals("高血压的规范化管理", text(row(list, 0), R.id.course_title));
		ViewPager banner = list.getRefreshableView().findViewById(R.id.autoScrollViewPager1);
		assertEquals(3, banner.getAdapter().getCount());
		((BaseDepPagerAdapter<?>) banner.getAdapter()).getViews().get(0).performClick();
		Intent ad = next(main);
		assertEquals("AdWebviewActivity", screen(ad));
		// The first banner page links to course 1.
		assertTrue(ad.getStringExtra("adurl").endsWith("/course/detail/1"));

		// a course opens the course detail; an information item its page with its read count up by one
		tap(list, 0);
		Intent course = next(main);
		assertEquals("Doctor_CourseDetailActivity", screen(course));
		assertEquals("1", course.getStringExtra("id"));
		// Read before the tap, as a 阅读: prefix followed by the count.
		String before = text(row(list, 3), R.id.homepage_readcount_tv);
		tap(list, 3);
		Intent info = next(main);
		assertEquals("Doctor_HomeinformationActivity", screen(info));
		assertEquals(1, info.getIntExtra("category", 0));
		assertEquals("2", info.getStringExtra("type"));
		int read = Integer.parseInt(before.replace("阅读:", ""));
		// Polls through row(), which rebuilds the view from the adapter. If before was 阅读:5, this
		// waits for 阅读:6.
		assertTrue(AppDriver.idleUntil(() -> text(row(list, 3), R.id.homepage_readcount_tv).equals("阅读:" + (read + 1))));
	}

	@Test
	public void homeThemeShowsTopicsAndTheMorePopupMarksFollowedDepartmentsAndTurnsThePage() throws Exception {
		MainActity main = main();
		Fragment home = tab(main, "tab1");
		home.getView().findViewById(R.id.home_zhuti_btn).performClick();
		AppDriver.advance(0);
		// HomeFragment_1 adds the theme page through its child fragment manager, beside the recommend page
		assertTrue(AppDriver.idleUntil(() -> child(home, "themeFragment") != null && child(home, "themeFragment").getView() != null
				&& ((ViewPager) child(home, "themeFragment").getView().findViewById(R.id.pager)).getAdapter() != null));
		View theme = child(home, "themeFragment").getView();
		ViewPager topics = theme.findViewById(R.id.pager);
		assertEquals("高血压专题", topics.getAdapter().getPageTitle(0));
		assertEquals("糖尿病专题", topics.getAdapter().getPageTitle(1));
		// Seven rows on the first topic.
		assertTrue(AppDriver.idleUntil(() -> rows(page(topics, 0)) == 7));
		assertFalse(child(home, "recommendFragment").isVisible());

		home.getView().findViewById(R.id.home_tuijian_btn).performClick();
		AppDriver.advance(0);
		View recommend = child(home, "recommendFragment").getView();
		recommend.findViewById(R.id.tv_more).performClick();
		// The window opened by tv_more, taken from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View panel = popup.getContentView();
		// followed: 心血管科 (first) and 内分泌科 (fourth)
		assertTrue(AppDriver.idleUntil(() -> shadowOf(panel.findViewById(R.id.department01).getBackground()).getCreatedFromResId() == R.drawable.department01_n));
		assertEquals(R.drawable.department04_n, shadowOf(panel.findViewById(R.id.department04).getBackground()).getCreatedFromResId());
		// 呼吸科 (second) is not followed, so it does not get the marked image.
		assertNotEquals(R.drawable.department02_n, shadowOf(panel.findViewById(R.id.department02).getBackground()).getCreatedFromResId());
		// each icon turns to its own department's page: 呼吸科
		AppDriver.tile(panel, "呼吸科").performClick();
		// Choosing a tile also closes the popup.
		assertFalse(popup.isShowing());
		int page = ((ViewPager) recommend.findViewById(R.id.pager)).getCurrentItem();
		// The pager's current index is an index into Constant.mDepartments.
		assertEquals("呼吸科", Constant.mDepartments.get(page).dep_name);
	}

	@Test
	public void homeRepliesThatLandAfterTheUserLeftAreDropped() throws Exception {
		register();
		saved(TEL, PWD);
		Intent intent = splash();
		ByteArrayOutputStream log = StandIn.requestLog(server);
		// the server answers nothing until the user has left the home tab's two pages
		synchronized (server.store()) {
			// Built, switched to the theme page and destroyed, all while the store is held. Every
			// reply is therefore handled after the screen is gone.
			org.robolectric.android.controller.ActivityController<MainActity> controller = Robolectric.buildActivity(MainActity.class, intent).setup();
			tab(controller.get(), "tab1").getView().findViewById(R.id.home_zhuti_btn).performClick();
			AppDriver.advance(0);
			controller.pause().stop().destroy();
		}
		// The test passes when the departments and the topic list have both been answered and
		// handled without an exception.
		assertTrue(AppDriver.idleUntil(() -> Constant.mDepartments.size() == 8 && log.toString().contains("GET /app/topictype/topicTypelist -> 200")));
		// Runs whatever those replies posted for later.
		AppDriver.advance(300);
	}

	@Test
	public void informationPagesReloadPageOpenItemsAndRebuildOnUserChange() throws Exception {
		MainActity main = main();
		main.findViewById(R.id.actionButton2).performClick();
		AppDriver.advance(0);
		View pager = tab(main, "tab2").getView().findViewById(R.id.informaction_pager);
		PullToRefreshListView list = page(pager, 0);
		// 心血管科's seven
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 7));
		assertEquals("家庭血压监测的新证据", text(row(list, 0), R.id.homepage_title_tv));
		// A pull at the top refreshes. The count must stay at seven once the refresh ends.
		pull(list, false);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 7 && !list.isRefreshing()));
		// A pull at the end asks for more, and the count stays seven.
		pull(list, true);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 7 && !list.isRefreshing()));

		tap(list, 0);
		Intent info = next(main);
		assertEquals("Doctor_HomeinformationActivity", screen(info));
		assertEquals("1", info.getStringExtra("id"));
		// The title of the first row also travels in the intent.
		assertEquals("家庭血压监测的新证据", info.getStringExtra("title"));

		// the second department's page loads when its tab is picked
		tapTab(tab(main, "tab2").getView().findViewById(R.id.pagerSlidingTabStrip1), 1);
		// The second department has one information item.
		assertTrue(AppDriver.idleUntil(() -> rows(page(pager, 1)) == 1));

		Object adapter = ((ViewPager) pager).getAdapter();
		// On a user change the pager gets a new adapter instance, and page 0 reloads its seven
		// items.
		main.sendBroadcast(new Intent(Constant.ACTION_USER_CHANGE));
		AppDriver.advance(0);
		assertNotSame(adapter, ((ViewPager) pager).getAdapter());
		assertTrue(AppDriver.idleUntil(() -> rows(page(pager, 0)) == 7));
	}

	@Test
	public void proContentSwitchesTypesByTheTitleMenuAndOpensItems() throws Exception {
		MainActity main = main();
		main.findViewById(R.id.actionButton3).performClick();
		AppDriver.advance(0);
		Fragment pro = tab(main, "tab3");
		// The guides page is the child that tab3 shows at first.
		View guides = shown(pro).getView();
		PullToRefreshListView list = page(guides.findViewById(R.id.mViewPager), 0);
		// 心血管科's five guides
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 5));
		tap(list, 0);
		Intent guide = next(main);
		assertEquals("Doctor_HomeinformationActivity", screen(guide));
		// Guides open with type 6 in category 2.
		assertEquals("6", guide.getStringExtra("type"));
		assertEquals(2, guide.getIntExtra("category", 0));

		TextView title = pro.getView().findViewById(R.id.title_tv);
		title.performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Opening the menu shows the dim mask. Picking 临床病例 renames the title and hides the mask
		// again.
		assertEquals(View.VISIBLE, pro.getView().findViewById(R.id.mask_ll).getVisibility());
		menu.getContentView().findViewById(R.id.case_tv).performClick();
		AppDriver.advance(0);
		assertEquals("临床病例", title.getText().toString());
		assertEquals(View.GONE, pro.getView().findViewById(R.id.mask_ll).getVisibility());
		// type 3: 心血管科's four cases
		PullToRefreshListView cases = page(shown(pro).getView().findViewById(R.id.mViewPager), 0);
		assertTrue(AppDriver.idleUntil(() -> rows(cases) == 4));
		tap(cases, 0);
		// A case opens with type 5.
		assertEquals("5", next(main).getStringExtra("type"));
	}

	@Test
	public void proContextScreenTitlesByTypeOpensTheDepartmentPanelAndPagesUp() throws Exception {
		// main() logs in and fills the departments that the screen's pager pages through. The
		// activity itself is not used further.
		MainActity main = main();
		ProContextActivity screen = Robolectric.buildActivity(ProContextActivity.class,
				new Intent(context, ProContextActivity.class).putExtra(ProContextActivity.EXTRA_DATA_TYPE, 2)).setup().get();
		// Data type 2 gives the title 专业文献.
		assertEquals("专业文献", ((TextView) screen.findViewById(R.id.tv_heard_title)).getText().toString());
		PullToRefreshListView list = page(screen.findViewById(R.id.mViewPager), 0);
		// 心血管科's two literature entries
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 2));
		pull(list, true);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 2 && !list.isRefreshing()));
		tap(list, 1);
		Intent lit = next(screen);
		assertEquals("3", lit.getStringExtra("type"));
		// The second literature entry links to a PDF.
		assertTrue(lit.getStringExtra("url").endsWith(".pdf"));

		ViewGroup relt = screen.findViewById(R.id.relt);
		screen.findViewById(R.id.toptitle).performClick();
		// toptitle adds the department panel as a second child of relt. Picking a tile removes it.
		assertEquals(2, relt.getChildCount());
		View panel = relt.getChildAt(1);
		assertTrue(AppDriver.idleUntil(() -> shadowOf(panel.findViewById(R.id.department04).getBackground()).getCreatedFromResId() == R.drawable.department04_n));
		AppDriver.tile(panel, "肿瘤科").performClick();
		assertEquals(1, relt.getChildCount());
		ViewPager pager = screen.findViewById(R.id.mViewPager);
		int shown = pager.getCurrentItem();
		assertEquals("肿瘤科", Constant.mDepartments.get(shown).dep_name);
		// 我的科室 keeps three departments: 肿瘤科 is no longer listed, so its icon turns no page
		Constant.mDepartments = new ArrayList<>(Constant.mDepartments.subList(0, 3));
		screen.findViewById(R.id.toptitle).performClick();
		AppDriver.tile(relt.getChildAt(1), "肿瘤科").performClick();
		assertEquals(1, relt.getChildCount());
		// The page shown stays the same.
		assertEquals(shown, pager.getCurrentItem());

		// a follow state of fewer than eight departments leaves the panel's icons as they are
		StandIn.data(server, "olderDepts").remove(7);
		ByteArrayOutputStream log = StandIn.requestLog(server);
		ProContextActivity other = Robolectric.buildActivity(ProContextActivity.class,
				new Intent(context, ProContextActivity.class).putExtra(ProContextActivity.EXTRA_DATA_TYPE, 2)).setup().get();
		other.findViewById(R.id.toptitle).performClick();
		long until = System.currentTimeMillis() + 500;
		// Waits for the follow reply and then at least 500 ms of real time, so the panel has had
		// the chance to apply it.
		assertTrue(AppDriver.idleUntil(() -> log.toString().contains("GET /myinfo_myDep.action -> 200") && System.currentTimeMillis() > until));
		View icon = ((ViewGroup) other.findViewById(R.id.relt)).getChildAt(1).findViewById(R.id.department01);
		// Seven follow entries: department01 keeps its unmarked image.
		assertNotEquals(R.drawable.department01_n, shadowOf(icon.getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.top_more).performClick();
		// top_more opens a screen with TAB_INDEX 3.
		assertEquals(3, next(screen).getIntExtra("TAB_INDEX", 0));
	}

	@Test
	public void coursesShowCurrentThenPastCoursesAndOpenCoursesTimetableAndThemes() throws Exception {
		MainActity main = main();
		main.findViewById(R.id.actionButton5).performClick();
		AppDriver.advance(0);
		View courses = tab(main, "tab5").getView();
		View pager = courses.findViewById(R.id.pager);
		// 呼吸科: one current course, then one past course marked top
		tapTab(courses.findViewById(R.id.pagerSlidingTabStrip1), 2);
		PullToRefreshListView list = page(pager, 2);
		// One current and one past course.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 2 && !list.isRefreshing()));
		assertEquals("抗菌药物的合理使用", text(row(list, 0), R.id.course_title));
		assertEquals("慢阻肺的长期管理", text(row(list, 1), R.id.homepage_title_tv));
		// homepage_type is the mark on a top course.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.homepage_type).getVisibility());
		pull(list, true);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 2 && !list.isRefreshing()));
		tap(list, 1);
		Intent course = next(main);
		assertEquals("Doctor_CourseDetailActivity", screen(course));
		// The past course opens the course detail with id 3.
		assertEquals("3", course.getStringExtra("id"));

		courses.findViewById(R.id.img_pull_msg).performClick();
		assertEquals("Doctor_Table_of_curriculumActivity", screen(next(main)));
		courses.findViewById(R.id.layout_th).performClick();
		Intent themes = next(main);
		assertEquals("ThemeActivity", screen(themes));
		ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, themes).setup().get();
		ViewPager topics = theme.findViewById(R.id.pager);
		// Seven topics on the first page and five on the second.
		assertTrue(AppDriver.idleUntil(() -> topics.getAdapter() != null && rows(page(topics, 0)) == 7));
		tapTab(theme.findViewById(R.id.pagerSlidingTabStrip1), 1);
		assertTrue(AppDriver.idleUntil(() -> rows(page(topics, 1)) == 5));
		theme.findViewById(R.id.image_back).performClick();
		assertTrue(theme.isFinishing());
	}

	@Test
	public void personalShowsTheProfileOpensItsRowsUploadsAnAvatarAndLogsOut() throws Exception {
		MainActity main = main();
		tab(main, "tab1").getView().findViewById(R.id.img_top_login).performClick();
		Intent intent = next(main);
		assertEquals("PersonalActivity", screen(intent));
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
		// The profile comes from a request, so the test waits for the name.
		assertTrue(AppDriver.idleUntil(() -> text(personal.getWindow().getDecorView(), R.id.personal_name).equals("医生0017")));
		assertEquals("0 积分", text(personal.getWindow().getDecorView(), R.id.personal_score));
		assertEquals("等级:1", text(personal.getWindow().getDecorView(), R.id.personal_level));

		int[] rows = {R.id.personal_notice, R.id.personal_favorate, R.id.personal_collect, R.id.personal_comment, R.id.personal_question,
				R.id.personal_score_exchange, R.id.personal_souvenir, R.id.personal_setting, R.id.personal_contact};
		String[] screens = {"Doctor_NotificationActivity", "Doctor_MyDepartmentActivity", "Doctor_MyCollectionActivity", "Doctor_CommentActivity",
				"Doctor_InvestigationActivity", "Doctor_MyPointActivity", "Doctor_MygiftActivity", "Doctor_SetupActivity", "Doctor_OpinionActivity"};
		for (int i = 0; i < rows.length; i++) {
			personal.findViewById(rows[i]).performClick();
			// next() removes each intent, so every row is checked against its own screen.
			assertEquals(screens[i], screen(next(personal)));
		}
		personal.findViewById(R.id.personal_info).performClick();
		// The profile row is started for a result with request code 1001.
		assertEquals(1001, shadowOf(personal).getNextStartedActivityForResult().requestCode);

		// the avatar from the gallery, cropped into temp.jpg, then uploaded
		personal.findViewById(R.id.personal_avatar).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.all_picture).performClick();
		assertFalse(dialog.isShowing());
		Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Writes a 124 by 124 JPEG as temp.jpg. A gallery result with no data makes the screen
		// upload that file.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
			Bitmap.createBitmap(124, 124, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, null);
		// The server records an image URL once the upload lands.
		assertTrue(AppDriver.idleUntil(() -> server.store().user(TEL).imgUrl != null));
		// then by the camera: the photo, its 64 px crop, saved and uploaded
		String first = server.store().user(TEL).imgUrl;
		personal.findViewById(R.id.personal_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		Intent camera = shadowOf(personal).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
		// After the photo, the screen asks for a crop.
		Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// a crop that hands back no picture changes nothing
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("x", 0));
		// An intent without a data extra leaves the stored avatar as it was.
		assertEquals(first, server.store().user(TEL).imgUrl);
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		assertTrue(AppDriver.idleUntil(() -> !first.equals(server.store().user(TEL).imgUrl)));

		String md5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		// Before logout the session key is accepted.
		assertTrue(get("/myinfo_detail.action", md5).contains("\"status\":200"));
		// Drains the screens started for the avatar, so the check after logout sees only the
		// logout's screen.
		while (next(personal) != null) {
			// the avatar's system screens, started before
		}
		personal.findViewById(R.id.personal_logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.idleUntil(() -> shadowOf(personal).peekNextStartedActivity() != null));
		assertEquals("Doctor_LoginActivity", screen(next(personal)));
		// Logging out clears the saved password to an empty string.
		assertEquals("", context.getSharedPreferences("id", 0).getString("password", null));
		// Logging out also ends the session on the server, which now answers 600.
		assertTrue(get("/myinfo_detail.action", md5).contains("\"status\":600"));
	}

	@Test
	public void queryFindsDrugsWithTheKeyInColourPagesUpAndOpensADrug() throws Exception {
		QueryActivity query = Robolectric.buildActivity(QueryActivity.class,
				new Intent(context, QueryActivity.class).putExtra(QueryActivity.EXTAR_TAG, 1)).setup().get();
		PullToRefreshListView list = query.findViewById(R.id.online_class_listview);
		query.findViewById(R.id.doctor_search_img).performClick();
		// An empty key shows no dialog and sends nothing.
		assertNull(ShadowDialog.getLatestDialog());
		((EditText) query.findViewById(R.id.doctor_search_input_edittext)).setText("片");
		query.findViewById(R.id.doctor_search_img).performClick();
		// The first page holds ten matches.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 10));
		assertEquals("青霉素V钾片", text(row(list, 0), R.id.tool_zixun));
		// One colour span covers the first six characters, which is the whole name 青霉素V钾片.
		assertEquals(1, ((android.text.Spanned) ((TextView) row(list, 0).findViewById(R.id.tool_zixun)).getText())
				.getSpans(0, 6, android.text.style.ForegroundColorSpan.class).length);
		pull(list, true);
		// Pulling at the end appends the next nine matches: 10 + 9 = 19.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 19 && !list.isRefreshing()));
		tap(list, 1);
		Intent drug = next(query);
		assertEquals("Doctor_MedicineDetailsActivity", screen(drug));
		// Row 1 opens drug 1 under its own title.
		assertEquals("1", drug.getStringExtra("url_id"));
		assertEquals("头孢呋辛酯片", drug.getStringExtra("title"));

		((EditText) query.findViewById(R.id.doctor_search_input_edittext)).setText("无此药");
		query.findViewById(R.id.doctor_search_img).performClick();
		// A key with no match empties the list.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 0));
	}

	@Test
	public void toolsQuerySearchesEachTabAndToolFragmentOpensItsEntries() throws Exception {
		ToolsQueryActivity tools = Robolectric.buildActivity(ToolsQueryActivity.class).setup().get();
		ViewPager pager = tools.findViewById(R.id.view_pager);
		((EditText) tools.findViewById(R.id.doctor_search_input_edittext)).setText("血");
		// Picking the tab runs the search with the key already typed.
		tapTab(tools.findViewById(R.id.pagerSlidingTabStrip1), 1);
		PullToRefreshListView handbook = page(pager, 1);
		// 血红蛋白, 凝血酶原时间 and 血肌酐
		assertTrue(AppDriver.idleUntil(() -> rows(handbook) == 3));
		assertEquals("血红蛋白(Hb)", text(row(handbook, 0), R.id.tool_zixun));
		tap(handbook, 0);
		Intent item = next(tools);
		// A handbook entry sends the same value as url_id and as id.
		assertEquals("2", item.getStringExtra("url_id"));
		assertEquals("2", item.getStringExtra("id"));
		// a second key that matches nothing empties the tab
		((EditText) tools.findViewById(R.id.doctor_search_input_edittext)).setText("无此项");
		tools.findViewById(R.id.doctor_search_img).performClick();
		assertTrue(AppDriver.idleUntil(() -> rows(handbook) == 0));
		((EditText) tools.findViewById(R.id.doctor_search_input_edittext)).setText("血");
		tapTab(tools.findViewById(R.id.pagerSlidingTabStrip1), 2);
		PullToRefreshListView measures = page(pager, 2);
		// no measuring tool matches: the no-data picture
		assertTrue(AppDriver.idleUntil(() -> measures.getRefreshableView().getEmptyView() != null));
		assertEquals(R.drawable.search_none_img, shadowOf(((ImageView) measures.getRefreshableView().getEmptyView()).getDrawable()).getCreatedFromResId());
		assertEquals(0, rows(measures));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ToolFragment menu = new ToolFragment();
		// commitNow attaches the fragment synchronously, so getView is ready on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
		int[] entries = {R.id.img_msg_log, R.id.pharmacopoeia, R.id.check_manual, R.id.img_top_login};
		String[] screens = {"ToolsQueryActivity", "Doctor_PharmacopoeiaActivity", "Doctor_ToolCheckBookActivity", "Doctor_LoginActivity"};
		for (int i = 0; i < entries.length; i++) {
			menu.getView().findViewById(entries[i]).performClick();
			assertEquals(screens[i], screen(next(host)));
		}
		menu.getView().findViewById(R.id.measuring_tool).performClick();
		// The measuring tool entry starts no screen.
		assertNull(next(host));
	}

	@Test
	public void resetPasswordChecksItsFieldsThenSavesTheNewPasswordAndOpensLogin() throws Exception {
		register();
		get("/user/forgetpassowrd.action?tel=" + TEL);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent(context, ResetPasswordActivity.class).putExtra("tel", TEL)).setup().get();
		String[][] cases = {{"", "abc456", "abc456", "验证码不允许为空！"}, {"1234", "", "", "密码不允许为空！"}, {"1234", "ab1", "ab1", "请输入6–20位字母或数字密码"},
				{"1234", "abc456", "", "确认密码不允许为空！"}, {"1234", "abc456", "abc457", "两次密码不一致，请重新输入！"}};
		for (String[] c : cases) {
			((EditText) reset.findViewById(R.id.reset_code)).setText(c[0]);
			((EditText) reset.findViewById(R.id.reset_password)).setText(c[1]);
			((EditText) reset.findViewById(R.id.reset_vertify)).setText(c[2]);
			reset.findViewById(R.id.reset_button).performClick();
			// Each invalid case is caught on the device and reported in a dialog before any
			// request is sent.
			assertEquals(c[3], dialogMessage());
		}
		// a wrong code is refused by the server
		ByteArrayOutputStream log = StandIn.requestLog(server);
		String code = server.sms().lastCode(TEL);
		((EditText) reset.findViewById(R.id.reset_code)).setText(code.equals("000000") ? "111111" : "000000");
		((EditText) reset.findViewById(R.id.reset_vertify)).setText("abc456");
		reset.findViewById(R.id.reset_button).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("服务器错误,请重新尝试")));
		// The refused code leaves the old password in place.
		assertEquals(PWD, server.store().user(TEL).pwd);

		((EditText) reset.findViewById(R.id.reset_code)).setText(code);
		reset.findViewById(R.id.reset_button).performClick();
		assertTrue(AppDriver.idleUntil(() -> shadowOf(reset).peekNextStartedActivity() != null));
		assertEquals("Doctor_LoginActivity", screen(next(reset)));
		assertEquals("重置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("abc456", server.store().user(TEL).pwd);
		assertTrue(log.toString().contains("POST /user/saveforgetpassowrd.action -> 200"));
		// The new password must not appear in the log, not even in addresses.
		assertFalse(log.toString().contains("abc456"));
	}

	@Test
	public void pushNoticeConfirmOpensNotificationsWhenLoggedInElseLogin() {
		PushNoticeActivity notice = Robolectric.buildActivity(PushNoticeActivity.class).setup().get();
		assertEquals("有新内容了，去看看吧", ((TextView) notice.findViewById(R.id.dialog_content)).getText().toString());
		notice.findViewById(R.id.dialog_left).performClick();
		// With no stored id, confirming opens login and closes the notice.
		assertEquals("Doctor_LoginActivity", screen(next(notice)));
		assertTrue(notice.isFinishing());

		// Any stored id counts as logged in.
		context.getSharedPreferences("id", 0).edit().putString("id", "1").commit();
		notice = Robolectric.buildActivity(PushNoticeActivity.class).setup().get();
		notice.findViewById(R.id.dialog_left).performClick();
		assertEquals("Doctor_NotificationActivity", screen(next(notice)));
		notice = Robolectric.buildActivity(PushNoticeActivity.class).setup().get();
		notice.findViewById(R.id.dialog_right).performClick();
		// The right button starts nothing and closes the notice.
		assertNull(next(notice));
		assertTrue(notice.isFinishing());
	}
}
