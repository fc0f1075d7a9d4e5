/*
 * End-to-end Robolectric tests for the jobs reached from the mine tab: profile editing and avatar
 * upload, collections, comments, points and gift exchange, notices and push, feedback and
 * invitations, and settings. Each test starts a fresh ApiServer and seeds it over HTTP with api
 * and register. openMine then stores the login locally, runs the splash into the main screen and
 * opens the mine tab. The test drives the UI with clicks, typed text and synthetic touches. It
 * checks the toasts, started intents, list rows and the server's store.
 */
package com.sollaza.doctor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.push.NoticeDetailActivity;
import com.sollaza.doctor.home.ui.course.CourseDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.drug.DrugDetailActivity;
import com.sollaza.doctor.home.ui.mine.GiftDetailActivity;
import com.sollaza.doctor.home.ui.mine.MineCollectionSearchActivity;
import com.sollaza.doctor.home.ui.mine.OurActivity;
import com.sollaza.doctor.home.ui.mine.ProvisionActivity;
import com.sollaza.doctor.home.ui.mine.UserCollectionActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.ApiServer;

/** The mine tab's jobs, each from the mine tab of the started app, logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * The phone number openMine registers and logs in; server-side checks look the user up by it.
	 */
	private static final String TEL = "13800000001";
	private final Context context = RuntimeEnvironment.getApplication();
	private ApiServer server;
	/**
	 * Set by openMine; tests that open screens from the mine tab need openMine to have run first.
	 */
	private FragmentActivity main;
	/**
	 * Access token of TEL, taken from the register reply and sent with every setup call in
	 * openMine.
	 */
	private String token;

	@Before
	public void startServer() throws Exception {
		// A new server per test, so users, collections, stock and points never carry over between
		// tests.
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	/** A call to the server as another client makes it; the envelope. */
	private JSONObject api(String method, String path, String token, JSONObject body) throws IOException {
		// Each call opens its own connection, so calls share no state but what the server keeps.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setRequestMethod(method);
		// Calls without a token go out unauthenticated, as the SMS and registration calls do.
		if (token != null) {
			c.setRequestProperty("X-Access-Token", token);
		}
		// A null body sends a request with no payload and no content type.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// HttpURLConnection throws IOException here for error statuses, so a refused call fails
		// the test rather than returning an envelope.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers tel, with an invitation code or none; the user the server answers. */
	private JSONObject register(String tel, String invitation) throws IOException {
		// Asking for an SMS code first lets server.sms().lastCode(tel) supply the code the create
		// call needs.
		api("POST", "/sms/register", null, new JSONObject().fluentPut("tel", tel));
		return api("POST", "/register/create", null, new JSONObject().fluentPut("tel", tel).fluentPut("pwd", "abc12345")
				.fluentPut("code", server.sms().lastCode(tel)).fluentPut("invitationCode", invitation)).getJSONObject("data");
	}

	/** TEL, registered and logged in on an earlier run, starts the app and opens the mine tab. */
	private void openMine(String invitation, String... setup) throws Exception {
		// The server-side setup calls below run before the app starts, so the counts on the mine
		// tab already include them.
		JSONObject user = register(TEL, invitation);
		token = user.getString("accessToken");
		for (String call : setup) {
			// A limit of 3 keeps a JSON body with spaces whole; "POST /course/comment {...}"
			// splits into method, path and body, while "GET /course/collection/3" gives two parts
			// and no body.
			String[] c = call.split(" ", 3);
			api(c[0], c[1], token, c.length > 2 ? JSON.parseObject(c[2]) : null);
		}
		// Storing the login, the logged-in flag and the installed version code lets the splash
		// skip the guide and open the main screen as a logged-in user.
		UserManager.getInstance().saveLoginData(context, user.toJavaObject(UserVO.class));
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		// The splash fetches the base data; the profile dialogs read the department and position
		// lists cached here.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(AppDriver.idleUntil(() -> BaseInfoManager.getInstance().getUserDept(context) != null
				&& BaseInfoManager.getInstance().getPositionList(context) != null));
		// Lets the splash's 2 s delay elapse so it starts the next screen.
		AppDriver.advance(2000);
		main = (FragmentActivity) AppDriver.follow(splash);
		// The tab shows data asynchronously, so the wait below on the user's name ensures the mine
		// tab has loaded the profile.
		main.findViewById(R.id.main_mime).performClick();
		AppDriver.advance(0);
		assertTrue(AppDriver.idleUntil(() -> text(main, R.id.mine_user_name).equals(user.getString("name"))));
	}

	/** Taps view id on from and starts the screen it opens. */
	private static Activity open(Activity from, int id) throws Exception {
		// The click only records a start request; AppDriver.follow turns it into the screen that
		// is returned.
		from.findViewById(id).performClick();
		return AppDriver.follow(from);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh wrapper holds the real ListView, which is what counts rows and takes
		// item clicks.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Waits until the list id shows n rows (its header row left out). */
	private static void rows(Activity a, int id, int n) throws InterruptedException {
		// getCount includes the header row, so n data rows show as n + 1.
		assertTrue(AppDriver.idleUntil(() -> list(a, id).getCount() - 1 == n));
	}

	/** Scrolls the list id to its end and drags it up, as a user asks for the next page. */
	private static void pullUp(Activity a, int id) {
		ListView lv = list(a, id);
		// Scrolling to the last row first lets a later upward drag count as a pull for the next
		// page rather than a plain scroll.
		lv.setSelection(lv.getCount() - 1);
		AppDriver.advance(100);
		View ptr = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 400 to 100, 300 px upward, over four events 20 ms apart: DOWN at
		// 400, MOVE at 380 and 200, UP at 100.
		int[] ys = {400, 380, 200, 100};
		for (int i = 0; i < ys.length; i++) {
			// The first event is DOWN, the last UP and the middle ones MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
		}
	}

	private static Intent started(Activity a) {
		// Pops the next recorded start, so each call returns a newer intent than the one before.
		return shadowOf(a).getNextStartedActivity();
	}

	private static View dialog(FragmentActivity a, String tag) {
		AppDriver.advance(0);
		// advance(0) runs the pending fragment transaction first; if no fragment has the tag,
		// getView is called on null and throws.
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	private static void pick(View root, int list, int position) {
		ListView lv = root.findViewById(list);
		// The view is null and the id equals the position, which is all the dialogs' item
		// listeners read.
		lv.performItemClick(null, position, position);
		AppDriver.advance(0);
	}

	private static String toast() {
		// Only the latest toast is read; after a server call tests wait for the text with
		// idleUntil, since an older toast may still be latest.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the common dialog shown last. */
	private static String dialogText() {
		// Reads R.id.dialog_content of the newest dialog; it throws if no dialog has been shown
		// yet.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void profileIsCheckedSavedAndGetsANewAvatar() throws Exception {
		// Collecting course 3 beforehand makes the mine tab count one collection.
		openMine(null, "GET /course/collection/3");
		assertEquals("1篇收藏", text(main, R.id.mine_much_collection_tv));
		FragmentActivity info = (FragmentActivity) open(main, R.id.mine_user_rl);
		assertTrue(AppDriver.idleUntil(() -> text(info, R.id.user_phone_tv).equals(TEL)));

		// the required fields are checked in order, and nothing is sent until all are there
		info.findViewById(R.id.user_ok_btn).performClick();
		// With every field empty the first check to fail is gender, so gender is checked first.
		assertEquals("请选择性别", toast());
		info.findViewById(R.id.user_sex_tv).performClick();
		dialog(info, "SelectGender").findViewById(R.id.select_sex_female).performClick();
		info.findViewById(R.id.user_city_tv).performClick();
		View city = dialog(info, "SelectCity");
		// Province row 2 then city row 1 give the text asserted below and province code 510000 on
		// the server.
		pick(city, R.id.provice_lv, 2);
		pick(city, R.id.city_lv, 1);
		// Both names go into one text view, joined by a space.
		assertEquals("四川省 广安市", text(info, R.id.user_city_tv));
		info.findViewById(R.id.user_department_tv).performClick();
		View dept = dialog(info, "SelectDepartment");
		pick(dept, R.id.dep_first_lv, 0);
		pick(dept, R.id.dep_second_lv, 0);
		info.findViewById(R.id.user_job_tv).performClick();
		pick(dialog(info, "SelectJob"), R.id.job_lv, 2);
		type(info, R.id.user_hospital_et, "广安市人民医院");
		info.findViewById(R.id.user_ok_btn).performClick();
		// The form stops at the email check, with every field before it filled.
		assertEquals("请填写邮箱", toast());
		// Gender is still 0 on the server, which shows the failed check sent nothing.
		assertEquals(0, server.store().user(TEL).gender);

		type(info, R.id.user_email_et, "doc@example.com");
		info.findViewById(R.id.user_ok_btn).performClick();
		// The save goes to the server, so the test waits for the success toast before reading the
		// store.
		assertTrue(AppDriver.idleUntil(() -> "个人信息已保存".equals(toast())));
		var u = server.store().user(TEL);
		assertEquals(2, u.gender);
		assertEquals(510000, u.province);
		assertEquals("广安市", u.cityName);
		assertEquals("心血管内科", u.departmentName);
		// The first first-level and first second-level departments yield department id 11.
		assertEquals(11, u.departmentId);
		assertEquals("主治医师", u.positionsName);
		assertEquals("doc@example.com", u.email);

		// avatar: the gallery, then the crop, then the upload
		info.findViewById(R.id.user_head_img).performClick();
		// The head image opens a sheet dialog whose first row launches the gallery.
		ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.layout_content);
		sheet.getChildAt(0).performClick();
		// The picker is started for a result, so the test answers it through receiveResult rather
		// than following it.
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		// A real 40×40 JPEG in the cache dir stands behind the returned file Uri.
		File picked = new File(context.getCacheDir(), "picked.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Handling the gallery result starts a crop request, which must exist before the crop
		// result can be given.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped bitmap comes back in the "data" extra, and that result triggers the upload.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		assertTrue(AppDriver.idleUntil(() -> "头像上传成功".equals(toast())));
		// The server stores a path; locally it is kept prefixed with server.url().
		assertTrue(u.imgUrl.startsWith("/upload/"));
		// the mine tab shows the stored avatar url
		assertEquals(server.url() + u.imgUrl, UserManager.getInstance().getImgUrl(context));
	}

	@Test
	public void collectionsByTypeSearchedPagedAndOpened() throws Exception {
		// Thirteen setup calls: eleven article collections, one course and one drug.
		String[] setup = new String[13];
		// The type of article id n is type[n - 1]; id 5 is type 2, as the opened search result
		// shows.
		int[] type = {1, 2, 3, 1, 2, 1, 2, 3, 1, 2, 3};
		for (int id = 1; id <= 11; id++) {
			setup[id - 1] = "GET /details/collection/" + type[id - 1] + "/" + id;
		}
		setup[11] = "GET /course/collection/3";
		setup[12] = "GET /pharmacopeia/collection/9";
		openMine(null, setup);
		// 11 articles + 1 course + 1 drug make 13.
		assertEquals("13篇收藏", text(main, R.id.mine_much_collection_tv));
		Activity search = open(main, R.id.mine_collection_rl);
		assertTrue(search instanceof MineCollectionSearchActivity);

		search.findViewById(R.id.collection_search_content_ll).performClick();
		// The content tab lists the eleven articles; the first page holds 10 of them.
		rows(search, R.id.collection_search_refresh_listView, 10);
		// Pulling up loads the second page, adding the one remaining article for 11 rows.
		pullUp(search, R.id.collection_search_refresh_listView);
		rows(search, R.id.collection_search_refresh_listView, 11);
		type(search, R.id.collection_search_et, "心房颤动");
		((EditText) search.findViewById(R.id.collection_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only one collected article matches the search term.
		rows(search, R.id.collection_search_refresh_listView, 1);
		// Position 1 is the first data row, as position 0 is the header.
		list(search, R.id.collection_search_refresh_listView).performItemClick(null, 1, 0);
		Intent article = started(search);
		assertEquals(DiscoveryDetailActivity.class.getName(), article.getComponent().getClassName());
		// The matching article is id 5, and its type 2 goes into the detail extra.
		assertEquals(5L, article.getLongExtra("discover_detail_dataId", 0));
		assertEquals(2, article.getIntExtra("discover_detail_type", 0));

		search.findViewById(R.id.collection_search_cancel).performClick();
		type(search, R.id.collection_search_et, "");
		search.findViewById(R.id.collection_search_course_ll).performClick();
		// The course tab lists only course 3 and the drug tab only drug 9, one row each.
		rows(search, R.id.collection_search_refresh_listView, 1);
		list(search, R.id.collection_search_refresh_listView).performItemClick(null, 1, 0);
		Intent course = started(search);
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(3L, course.getLongExtra("course_detail_dataId", 0));

		search.findViewById(R.id.collection_search_cancel).performClick();
		search.findViewById(R.id.collection_search_drug_ll).performClick();
		rows(search, R.id.collection_search_refresh_listView, 1);
		list(search, R.id.collection_search_refresh_listView).performItemClick(null, 1, 0);
		Intent drug = started(search);
		assertEquals(DrugDetailActivity.class.getName(), drug.getComponent().getClassName());
		assertEquals(9L, drug.getLongExtra("drug_detail_id", 0));

		// the article collection screen, started as it reads no extras
		Activity articles = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
		// This screen shows the first page of 10 articles.
		rows(articles, R.id.collection_refresh_listView, 10);
		list(articles, R.id.collection_refresh_listView).performItemClick(null, 1, 0);
		// Its first row is id 11, the last one collected, so the list runs newest first.
		assertEquals(11L, started(articles).getLongExtra("discover_detail_dataId", 0));
		assertTrue(open(articles, R.id.collection_search_ll) instanceof MineCollectionSearchActivity);
	}

	@Test
	public void myCommentsPagedAndOpenTheirCourseOrArticle() throws Exception {
		// Ten article comments on ids 1 to 10, then one course comment on course 4.
		String[] setup = new String[11];
		for (int id = 1; id <= 10; id++) {
			setup[id - 1] = "POST /details/saveComment {\"dataId\":" + id + ",\"type\":1,\"content\":\"评论" + id + "\"}";
		}
		// The course comment is posted last, so it comes first in the newest-first list.
		setup[10] = "POST /course/comment {\"dataId\":4,\"content\":\"讲得很清楚\"}";
		openMine(null, setup);
		// 10 article comments + 1 course comment make 11.
		assertEquals("11条评论", text(main, R.id.mine_much_comment_tv));
		Activity comments = open(main, R.id.mine_comment_rl);
		rows(comments, R.id.comment_refresh_listView, 10);
		pullUp(comments, R.id.comment_refresh_listView);
		// The second page adds the eleventh comment after the pull.
		rows(comments, R.id.comment_refresh_listView, 11);

		// Row 1 is the course comment, so tapping it opens course 4.
		list(comments, R.id.comment_refresh_listView).performItemClick(null, 1, 0);
		Intent course = started(comments);
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(4L, course.getLongExtra("course_detail_dataId", 0));
		// Row 2 is the newest article comment, on article 10.
		list(comments, R.id.comment_refresh_listView).performItemClick(null, 2, 0);
		Intent article = started(comments);
		assertEquals(DiscoveryDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(10L, article.getLongExtra("discover_detail_dataId", 0));
	}

	/** Fills the delivery form of a gift detail screen, the region through its picker, and taps exchange. */
	private static void exchange(Activity detail, String tel) {
		type(detail, R.id.gift_detail_name_et, "张医生");
		type(detail, R.id.gift_detail_phone_et, tel);
		detail.findViewById(R.id.gift_detail_city_rl).performClick();
		// The region picker is a popup window, found through the application's shadow rather than
		// as a dialog.
		View picker = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Rows 2, 0 and 1 across the three levels give the region text asserted in the test.
		pick(picker, R.id.pop_lv1, 2);
		pick(picker, R.id.pop_lv2, 0);
		pick(picker, R.id.pop_lv3, 1);
		type(detail, R.id.gift_detail_address_et, "人民南路1号");
		detail.findViewById(R.id.gift_detail_ok_btn).performClick();
	}

	@Test
	public void pointsHistoryRulesAndAGiftExchanged() throws Exception {
		// Registering TEL with another user's invitation code starts it with points from the code.
		openMine(register("13800000002", null).getString("invitationCode"));
		Activity gifts = open(main, R.id.mine_integral_rl);
		// 25 for the invitation code, 2 for today's sign-in on the home tab
		assertEquals("27", text(gifts, R.id.gift_integral_tv));
		// The gift list shows six gifts.
		rows(gifts, R.id.gift_listView, 6);
		// Row 4 is gift 4, the notebook checked below.
		list(gifts, R.id.gift_listView).performItemClick(null, 4, 0);
		Activity detail = AppDriver.follow(gifts);
		assertTrue(AppDriver.idleUntil(() -> text(detail, R.id.gift_detail_gift_name_tv).equals("定制笔记本")));
		// The gift costs 20 points, below the 27 held.
		assertEquals("20积分", text(detail, R.id.gift_detail_integral_tv));

		exchange(detail, "12345");
		assertEquals("手机号格式不正确", toast());
		assertEquals("四川省成都市武侯区", text(detail, R.id.gift_detail_city_tv));
		exchange(detail, "13900000000");
		assertTrue(AppDriver.idleUntil(() -> "成功兑换".equals(toast())));
		assertTrue(detail.isFinishing());
		// The exchange takes one from the stock, leaving 4 of 5.
		assertEquals(4, server.store().stock(4));
		// 27 − 20 leaves 7 points.
		assertEquals(7, server.store().user(TEL).integral);

		Activity history = open(gifts, R.id.gift_user_rl);
		// Three history rows; row 1, after the header, is the newest entry, the exchange.
		rows(history, R.id.integral_listView, 3);
		// The row view comes straight from the adapter, so it needs no layout pass or scrolling.
		View newest = list(history, R.id.integral_listView).getAdapter().getView(1, null, null);
		assertEquals("兑换礼品：定制笔记本", ((TextView) newest.findViewById(R.id.integral_item_use_tv)).getText().toString());
		assertEquals("-20", ((TextView) newest.findViewById(R.id.integral_item_integral_tv)).getText().toString());

		// The title's right image opens a screen that loads the rules page from the app's assets.
		WebView rules = open(gifts, R.id.title_right_img).findViewById(R.id.integral_declare_webview);
		assertEquals("file:///android_asset/integral_rule.html", shadowOf(rules).getLastLoadedUrl());
		assertTrue(context.getAssets().open("integral_rule.html").available() > 0);
	}

	private Activity giftDetail(int id, int count) throws InterruptedException {
		// The id and giftCount extras set the gift and the count the detail screen shows; a count
		// of 0 hides the form.
		Intent intent = new Intent(context, GiftDetailActivity.class).putExtra("id", id).putExtra("giftCount", count);
		Activity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		// The screen is ready once the gift name loaded from the server is shown.
		assertTrue(AppDriver.idleUntil(() -> !text(detail, R.id.gift_detail_gift_name_tv).isEmpty()));
		return detail;
	}

	@Test
	public void exchangeRefusedWhenPointsOrStockAreShort() throws Exception {
		// The inviter is registered first, so its code gives TEL the 25 invitation points on top
		// of the sign-in's 2.
		String inviter = register("13800000002", null).getString("invitationCode");
		openMine(inviter);
		// 800 points asked, 27 held
		Activity detail = giftDetail(3, 3);
		exchange(detail, "13900000000");
		assertTrue(AppDriver.idleUntil(() -> "积分不足".equals(toast())));
		assertFalse(detail.isFinishing());
		// The refused exchange leaves gift 3's stock at 3.
		assertEquals(3, server.store().stock(3));

		// others take the last notebooks while the list still showed 5
		for (int i = 0; i < 5; i++) {
			// Five other users, each invited, exchange one notebook apiece; 5 in stock minus 5
			// leaves 0.
			String other = register("1370000000" + i, inviter).getString("accessToken");
			api("POST", "/gift/exchange", other, JSON.parseObject("{\"id\":4,\"count\":1,\"name\":\"李\",\"tel\":\"13700000000\",\"address\":\"北京\"}"));
		}
		// The stock is gone while the detail screen below still passes 5 as the count.
		assertEquals(0, server.store().stock(4));
		// Opened with count 5, the form is shown, so only the server can refuse.
		Activity late = giftDetail(4, 5);
		exchange(late, "13900000000");
		assertTrue(AppDriver.idleUntil(() -> "礼品库存不足".equals(toast())));
		// A refused exchange leaves TEL's 27 points untouched.
		assertEquals(27, server.store().user(TEL).integral);

		// a gift listed as out of stock shows no form
		assertEquals(View.GONE, giftDetail(6, 0).findViewById(R.id.gift_detail_info_layout).getVisibility());
	}

	@Test
	public void noticesListedAndAPushShownAndOpened() throws Exception {
		// No setup calls; the server's notices are listed without seeding.
		openMine(null);
		Activity notices = open(main, R.id.mine_notice_rl);
		// Four notices; the first row opens the notice whose page is /push/detail/1000.
		rows(notices, R.id.notice_listview, 4);
		list(notices, R.id.notice_listview).performItemClick(null, 1, 0);
		Activity notice = AppDriver.follow(notices);
		assertTrue(notice instanceof NoticeDetailActivity);
		WebView page = notice.findViewById(R.id.web_view);
		// The detail page loads server.url() plus the notice's path.
		assertEquals(server.url() + "/push/detail/1000", shadowOf(page).getLastLoadedUrl());

		// the push service hands the client id to the receiver, then delivers a payload to it
		String cid = PushManager.getInstance().getClientid(context);
		assertNotNull(cid);
		assertEquals(cid, PushDemoReceiver.cid);
		byte[] payload = "{\"title\":\"积分规则说明\",\"desc\":\"每日签到可得2积分\",\"url\":\"/push/detail/2\"}".getBytes(StandardCharsets.UTF_8);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A payload for a client id other than this install's is not delivered.
		assertFalse(PushManager.getInstance().transmit(context, "another-install", payload));
		assertTrue(PushManager.getInstance().transmit(context, cid, payload));
		AppDriver.advance(0);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// Exactly one notification follows the one delivered payload.
		assertEquals(1, shown.size());
		assertEquals("积分规则说明", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// tapping it opens the notice's page; this target SDK needs the intent's mutability given
		assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());
		// Sending the content intent records the activity start on the application.
		shown.get(0).contentIntent.send();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), tap.getComponent().getClassName());
		// The payload's url is a path, and the detail screen prefixes it with server.url().
		Activity pushed = Robolectric.buildActivity(NoticeDetailActivity.class, tap).setup().get();
		assertEquals(server.url() + "/push/detail/2", shadowOf((WebView) pushed.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void feedbackSentAndFriendsInvitedWithTheCode() throws Exception {
		openMine(null);
		Activity idea = open(main, R.id.mine_idea_rl);
		// An empty contact field is checked before anything is sent.
		idea.findViewById(R.id.idea_btn).performClick();
		assertEquals("联系方式不能为空", toast());
		type(idea, R.id.idea_phone_et, TEL);
		type(idea, R.id.idea_content_et, "希望增加夜间模式");
		idea.findViewById(R.id.idea_btn).performClick();
		assertTrue(AppDriver.idleUntil(() -> "提交成功".equals(toast())));
		// The first stored feedback entry holds the content typed.
		assertEquals("希望增加夜间模式", server.store().feedback().get(0).getString("content"));

		// The server's invitation code for TEL is what the invite screen must show and send.
		String code = server.store().user(TEL).invitationCode;
		FragmentActivity invite = (FragmentActivity) open(main, R.id.mine_invite_rl);
		assertEquals(code, text(invite, R.id.invite_invitecode));
		invite.findViewById(R.id.invite_invite_btn).performClick();
		// The SMS option of the invite dialog starts a SENDTO intent.
		dialog(invite, "invite_dialog").findViewById(R.id.invite_messege).performClick();
		Intent sms = started(invite);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The body carries the code after the text "邀请码:".
		assertTrue(sms.getStringExtra("sms_body").contains("邀请码:" + code));
	}

	@Test
	public void settingsCheckForUpdatesBothWaysAndShowAbout() throws Exception {
		openMine(null);
		// The settings entry is the right title image inside the mine fragment's own view, so it
		// is looked up through the fragment.
		main.getSupportFragmentManager().findFragmentByTag("MINE_FRAGMENT").getView().findViewById(R.id.title_right_img).performClick();
		Activity settings = AppDriver.follow(main);
		// the server's version is the installed one
		settings.findViewById(R.id.set_version_tv).performClick();
		// The dialog shows asynchronously, so the wait also checks that a dialog exists.
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().startsWith("当前已是最新版本")));

		// Setting the installed versionCode to 0 makes the server's version newer.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		settings.findViewById(R.id.set_version_tv).performClick();
		assertTrue(AppDriver.idleUntil(() -> dialogText().equals(context.getString(R.string.update_hint))));
		Dialog update = ShadowDialog.getLatestDialog();
		// The right button of the update dialog starts the download.
		update.findViewById(R.id.dialog_right).performClick();
		Intent download = started(settings);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download is a VIEW intent on the server's /app/download URL.
		assertEquals(server.url() + "/app/download", download.getDataString());

		Activity our = open(settings, R.id.set_our_tv);
		assertTrue(our instanceof OurActivity);
		our.findViewById(R.id.our_phone_rl).performClick();
		Intent dial = started(our);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The about screen's phone row dials a fixed number.
		assertEquals("tel:4008001234", dial.getDataString());
		assertTrue(open(our, R.id.our_server_tv) instanceof ProvisionActivity);
	}
}
