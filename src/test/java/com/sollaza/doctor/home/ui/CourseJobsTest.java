package com.sollaza.doctor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.course.AllCourseActivity;
import com.sollaza.doctor.home.ui.course.CourseDetailActivity;
import com.sollaza.doctor.home.ui.course.CourseDetailJs;
import com.sollaza.doctor.home.ui.course.NewCourseActivity;
import com.sollaza.doctor.home.ui.course.RecommendCourseAcitvity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.search.CourseSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.UserVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ApiServer;
import server.Store;

/** The course tab's lists, search, detail page and the page's CourseJS calls, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private MainActivity main;

	/** Starts as the README's start does (splash, cached base data, main screen) and opens the course tab. */
	@Before
	public void startOnCourseTab() throws Exception {
		server = AppDriver.startServer();
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(AppDriver.idleUntil(() -> BaseInfoManager.getInstance().getDeptList(context) != null
				&& BaseInfoManager.getInstance().getFilterList(context) != null));
		AppDriver.advance(2000);
		main = (MainActivity) AppDriver.follow(splash);
		main.findViewById(R.id.main_course).performClick();
		AppDriver.advance(0);
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	private static PullToRefreshListView ptr(Activity a) {
		return a.findViewById(R.id.course_listview);
	}

	private static ListView list(Activity a) {
		return ptr(a).getRefreshableView();
	}

	/** The courses a list shows, as "id,id,...". */
	private static String ids(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof CourseVO) {
				b.append(b.length() > 0 ? "," : "").append(((CourseVO) o).getId());
			}
		}
		return b.toString();
	}

	/** Waits until the list has settled with n courses. */
	private static void shows(ListView list, int n) throws InterruptedException {
		assertTrue("shows " + n, AppDriver.idleUntil(() -> list.getAdapter().getCount() - 1 == n && !list.getAdapter().isEmpty()));
	}

	private static boolean atEnd(ListView list, boolean top) {
		int n = list.getChildCount();
		return n > 0 && (top ? list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0
				: list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildAt(n - 1).getBottom() <= list.getHeight());
	}

	/** A finger drags the list down (from its top) or up (at its end) far enough and lets go. */
	private static void pull(PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		for (int i = 0; i < 20 && !atEnd(list, down); i++) {
			list.scrollListBy(down ? -list.getHeight() : list.getHeight());
			AppDriver.advance(20);
		}
		assertTrue(atEnd(list, down));
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, dy = down ? 2000 : -2000;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static Activity tapRow(Activity a, ListView list, int position) throws Exception {
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return AppDriver.follow(a);
	}

	@Test
	public void courseListsOpenFromTheCourseTabAndPageToTheirEnd() throws Exception {
		// a department of the grid: its courses only
		AdapterView<?> grid = main.findViewById(R.id.course_category_gridview);
		grid.performItemClick(null, 0, 0);
		Activity dept = AppDriver.follow(main);
		assertTrue(dept instanceof AllCourseActivity);
		shows(list(dept), 3);
		assertEquals("1,2,12", ids(list(dept)));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(dept).getMode());

		// 全部: ten of the twelve courses, the rest on pull-up, then the end; pull-down starts anew
		main.findViewById(R.id.course_all).performClick();
		Activity all = AppDriver.follow(main);
		shows(list(all), 10);
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr(all).getMode());
		pull(ptr(all), false);
		shows(list(all), 12);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(all).getMode());
		pull(ptr(all), true);
		shows(list(all), 10);
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr(all).getMode());

		// a row opens the course's page
		Activity detail = tapRow(all, list(all), 1);
		assertTrue(detail instanceof CourseDetailActivity);
		CourseVO first = (CourseVO) list(all).getAdapter().getItem(1);
		assertEquals(first.getId(), detail.getIntent().getLongExtra(CourseDetailActivity.KEY_COURSE_DATAID, 0));
		assertEquals("/course/detail/" + first.getId(), detail.getIntent().getStringExtra(CourseDetailActivity.KEY_COURSE_URL));

		// 推荐 and 最新
		main.findViewById(R.id.course_recommend).performClick();
		Activity recommend = AppDriver.follow(main);
		assertTrue(recommend instanceof RecommendCourseAcitvity);
		shows(list(recommend), 5);
		main.findViewById(R.id.course_new).performClick();
		Activity latest = AppDriver.follow(main);
		assertTrue(latest instanceof NewCourseActivity);
		shows(list(latest), 10);
		assertEquals("1,6,7", ids(list(latest)).substring(0, 5));

		// a hot course
		AdapterView<?> hot = main.findViewById(R.id.course_hot_gridview);
		assertTrue(AppDriver.idleUntil(() -> hot.getCount() > 0));
		hot.performItemClick(null, 0, 0);
		Activity hotDetail = AppDriver.follow(main);
		assertEquals(1, hotDetail.getIntent().getLongExtra(CourseDetailActivity.KEY_COURSE_DATAID, 0));
	}

	/** Taps a row of the filter bar's popup (0 is 全部, then the cached departments). */
	private static void chooseDept(Activity a, int row) {
		a.findViewById(R.id.filter_filter).performClick();
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView depts = popup.getContentView().findViewById(R.id.popwindows_list);
		depts.performItemClick(null, row, row);
		assertFalse(popup.isShowing());
	}

	@Test
	public void filterBarSortsUpOrDownAndFiltersByDepartment() throws Exception {
		main.findViewById(R.id.course_all).performClick();
		Activity all = AppDriver.follow(main);
		shows(list(all), 10);
		// time: the first tap sorts up, the next down
		all.findViewById(R.id.filter_time).performClick();
		assertEquals("当前按时间升序筛选", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.idleUntil(() -> ids(list(all)).startsWith("11,8,9,5,3,12,10,2,4,7")));
		all.findViewById(R.id.filter_time).performClick();
		assertEquals("当前按时间降序筛选", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.idleUntil(() -> ids(list(all)).startsWith("1,6,7,4")));
		// read count up, then one department keeps that order
		all.findViewById(R.id.filter_hot).performClick();
		assertEquals("当前按热度升序筛选", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.idleUntil(() -> ids(list(all)).startsWith("8,11,5,3,9,12")));
		chooseDept(all, 5);
		assertTrue(AppDriver.idleUntil(() -> ids(list(all)).equals("8,7")));
		chooseDept(all, 0);
		shows(list(all), 10);

		// the recommended list: recommended courses of the chosen department, most read first
		main.findViewById(R.id.course_recommend).performClick();
		Activity recommend = AppDriver.follow(main);
		shows(list(recommend), 5);
		chooseDept(recommend, 1);
		assertTrue(AppDriver.idleUntil(() -> ids(list(recommend)).equals("1,2")));
	}

	/** Types a keyword and presses the keyboard's search key. */
	private static void search(Activity s, String keyword) {
		EditText input = s.findViewById(R.id.search_input);
		input.setText(keyword);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void courseSearchKeepsTheListsDepartmentPagesAndRemembersKeywords() throws Exception {
		((AdapterView<?>) main.findViewById(R.id.course_category_gridview)).performItemClick(null, 0, 0);
		Activity dept = AppDriver.follow(main);
		dept.findViewById(R.id.title_right_img).performClick();
		Activity search = AppDriver.follow(dept);
		assertTrue(search instanceof CourseSearchActivity);
		PullToRefreshListView results = search.findViewById(R.id.refresh_listView);

		// an empty keyword is refused
		search(search, "");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		AppDriver.advance(100);
		assertTrue(results.getRefreshableView().getAdapter().isEmpty());

		// within the department, then in all departments through the filter bar
		search(search, "高血压");
		assertTrue(AppDriver.idleUntil(() -> ids(results.getRefreshableView()).equals("1")));
		chooseDept(search, 0);
		assertTrue(AppDriver.idleUntil(() -> ids(results.getRefreshableView()).equals("1,11")));

		// eleven matches: ten, then the last one on pull-up
		search(search, "医师");
		shows(results.getRefreshableView(), 10);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, results.getMode());
		pull(results, false);
		shows(results.getRefreshableView(), 11);
		assertEquals(PullToRefreshBase.Mode.DISABLED, results.getMode());
		// the filter bar's choice came with its default order, most read first: the last is the least read
		Activity detail = tapRow(search, results.getRefreshableView(), 11);
		assertEquals(8, detail.getIntent().getLongExtra(CourseDetailActivity.KEY_COURSE_DATAID, 0));

		// the next search screen lists the keywords, newest first; a tap searches again
		main.findViewById(R.id.course_all).performClick();
		Activity all = AppDriver.follow(main);
		all.findViewById(R.id.title_right_img).performClick();
		Activity again = AppDriver.follow(all);
		ListView history = again.findViewById(R.id.search_history_lv);
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_result_rl).getVisibility());
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("医师", history.getAdapter().getItem(0));
		history.performItemClick(null, 1, 1);
		PullToRefreshListView found = again.findViewById(R.id.refresh_listView);
		assertTrue(AppDriver.idleUntil(() -> ids(found.getRefreshableView()).equals("1,11")));
		assertEquals("高血压", ((EditText) again.findViewById(R.id.search_input)).getText().toString());
	}

	/** Registers tel with the server's SMS code and keeps the user logged in, as the app's register screen does. */
	private void logIn(String tel) throws Exception {
		UserApi.postRegistSendCode(context, tel, "", new Ignore());
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(tel) != null));
		UserApi.postRigistUser(context, tel, "abc12345", server.sms().lastCode(tel), new Ignore() {
			@Override
			public void onSuccess(String data) {
				UserManager.getInstance().saveLoginData(context, JSON.parseObject(data, UserVO.class));
				UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
			}
		});
		assertTrue(AppDriver.idleUntil(() -> UserManager.getInstance().isLogin(context)));
	}

	private static class Ignore extends ResponseHandler {
		@Override
		public void onSuccess(String data) {
		}

		@Override
		public void onFailure(String message) {
		}
	}

	private static boolean shows(ImageView icon, int mipmap) {
		return shadowOf(icon.getDrawable()).getCreatedFromResId() == mipmap;
	}

	/** Taps the comment bar, types text into the popup and sends it. */
	private static void comment(Activity detail, String text) {
		detail.findViewById(R.id.detail_comment_layout).performClick();
		View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.comment_et)).setText(text);
		popup.findViewById(R.id.comment_send).performClick();
	}

	@Test
	public void courseDetailAsksForLoginThenCollectsSharesAndTakesComments() throws Exception {
		main.findViewById(R.id.course_new).performClick();
		Activity latest = AppDriver.follow(main);
		shows(list(latest), 10);

		// logged out: the page loads under a login prompt, whose 取消 closes the page
		Activity detail = tapRow(latest, list(latest), 1);
		WebView web = detail.findViewById(R.id.web_view);
		assertEquals(server.url() + "/course/detail/1", shadowOf(web).getLastLoadedUrl());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.dialog_left).performClick();
		assertTrue(detail.isFinishing());

		// 去登录 opens the login screen; logging in closes the prompt
		detail = tapRow(latest, list(latest), 1);
		web = detail.findViewById(R.id.web_view);
		prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.dialog_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		String tel = "13800000001";
		logIn(tel);
		assertFalse(prompt.isShowing());
		assertFalse(detail.isFinishing());
		AppDriver.settle();

		// collect, uncollect, collect again; a page opened later shows it collected
		ImageView star = detail.findViewById(R.id.title_right_img2);
		for (String toast : new String[] {"收藏成功", "取消收藏", "收藏成功"}) {
			star.performClick();
			assertTrue(toast, AppDriver.idleUntil(() -> ShadowToast.showedToast(toast)));
			ShadowToast.reset();
			boolean collected = toast.equals("收藏成功");
			assertEquals(collected, server.store().user(tel).collected(Store.COURSE, 1));
			assertTrue(shows(star, collected ? R.mipmap.icon_collected : R.mipmap.icon_collection));
		}
		ImageView reopened = tapRow(latest, list(latest), 1).findViewById(R.id.title_right_img2);
		assertTrue(AppDriver.idleUntil(() -> shows(reopened, R.mipmap.icon_collected)));

		// share to Weibo: the server counts it
		detail.findViewById(R.id.title_right_img).performClick();
		AppDriver.advance(0);
		DialogFragment share = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("course_share_dialog");
		share.getView().findViewById(R.id.share_weibo).performClick();
		assertTrue(AppDriver.idleUntil(() -> server.store().shares().size() == 1));
		assertEquals("weibo", server.store().shares().get(0).getString("platform"));
		assertEquals(1, server.store().shares().get(0).getLongValue("dataId"));

		// an empty comment is refused; a comment is stored and the page reloads its comments
		comment(detail, "");
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("缺少参数：content")));
		comment(detail, "讲得很清楚");
		WebView page = web;
		assertTrue(AppDriver.idleUntil(() -> "javascript:loadMore(0)".equals(shadowOf(page).getLastLoadedUrl())));
		try (InputStream in = new URL(server.url() + "/comments/5/1?page=0").openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("讲得很清楚"));
		}
	}

	private static CourseDetailJs courseJs(Activity a) {
		return (CourseDetailJs) shadowOf((WebView) a.findViewById(R.id.web_view)).getJavascriptInterface("CourseJS");
	}

	private static String titleAndPage(Activity a) {
		return ((TextView) a.findViewById(R.id.title_title_tv)).getText() + " "
				+ shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void coursePageOpensMoreCoursesAndMaterialsAndStoresASurveyAnswer() throws Exception {
		String tel = "13800000002";
		logIn(tel);
		AdapterView<?> hot = main.findViewById(R.id.course_hot_gridview);
		assertTrue(AppDriver.idleUntil(() -> hot.getCount() > 0));
		hot.performItemClick(null, 0, 0);
		Activity detail = AppDriver.follow(main);
		CourseDetailJs js = courseJs(detail);

		// 更多心血管内科课程
		js.moreCourseList(1);
		Activity more = AppDriver.follow(detail);
		assertTrue(more instanceof AllCourseActivity);
		assertTrue(AppDriver.idleUntil(() -> ids(list(more)).equals("1,2,12")));

		// 图文资料 and 观看视频 with the addresses the page hands over
		js.showGraphicData(1, "/course/material/1");
		assertEquals("图文资料 " + server.url() + "/course/material/1", titleAndPage(AppDriver.follow(detail)));
		js.showGraphicData(3, server.url() + "/course/video/1");
		assertTrue(titleAndPage(AppDriver.follow(detail))
				.startsWith("视频 " + server.url() + "/course/video/1?name=医生0002&mobile=" + tel + "&t="));

		// 课后问卷: an answer to a survey the server lacks is refused and the page stays; then stored, and the page closes
		js.showGraphicData(2, "/course/survey/1");
		Activity survey = AppDriver.follow(detail);
		assertEquals("问卷 " + server.url() + "/course/survey/1", titleAndPage(survey));
		String answer = "[\"已开展\",\"很大\"]";
		courseJs(survey).saveSurveys(answer, 99);
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("问卷不存在")));
		assertFalse(survey.isFinishing());
		// the page calls in on the WebView's own thread, which has no looper
		CourseDetailJs surveyJs = courseJs(survey);
		Thread bridge = new Thread(() -> surveyJs.saveSurveys(answer, 1));
		bridge.start();
		bridge.join();
		assertTrue(AppDriver.idleUntil(survey::isFinishing));
		assertEquals("您的问卷结果已上传", ShadowToast.getTextOfLatestToast());
		assertEquals(answer, server.store().user(tel).surveys.get(1L));
	}
}
