/*
 * Robolectric tests drive the app's discovery screens end to end against an ApiServer that is
 * started before each test and stopped after it. Most tests walk from the splash screen to the
 * discovery tab through discoveryTab, then click through lists, menus, search and article pages.
 * They check the results on both sides: the UI (drawable resource ids, toasts, list rows) and the
 * server's store or the local BaseInfoManager and UserManager data. Helpers post JSON to the
 * server directly (call, logIn), read PullToRefreshListView contents past their headers (list,
 * rows, row), synthesize touch gestures (pull, tap) and find popup views across windows (window).
 * Waiting is done by asserting that AppDriver.idleUntil reaches its condition.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.common.PictureGalleryActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailJs;
import com.sollaza.doctor.home.ui.discovery.DiscoveryGuideActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryListActivity;
import com.sollaza.doctor.home.ui.search.DiscoverSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.Constants;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.UserVO;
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

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;
import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

	/**
	 * The phone number logIn registers; the tests read that user's follows, sections and
	 * collections back through server.store().user(TEL).
	 */
	private static final String TEL = "13900000009";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * discoveryTab reads this to wait for splash's base data, and the tests read it to check the
	 * follow flags the app keeps locally.
	 */
	private final BaseInfoManager info = BaseInfoManager.getInstance();
	/**
	 * Assigned by startServer before each test; call, logIn and the assertions all use its url,
	 * sms and store.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		// Runs after every test, including failed ones, so each test's server is stopped.
		AppDriver.stop(server);
	}

	/** Splash to the main screen (guide already seen), then the discovery tab; returns the tab's view. */
	private View discoveryTab() throws Exception {
		// Storing the running version code as the current version is how this helper puts the app
		// into the guide-already-seen state its doc names.
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Splash loads these five pieces of base data; the test fails here if any of them stays
		// null.
		assertTrue(AppDriver.idleUntil(() -> info.getFilterList(context) != null && info.getSectionsMap(context) != null
				&& info.getDeptsMaps(context) != null && info.getCategoryList(context) != null && info.getUserDept(context) != null));
		AppDriver.advance(2000);
		// AppDriver.follow's result is used as the main screen, which must be a FragmentActivity
		// for the fragment lookup below.
		FragmentActivity main = (FragmentActivity) AppDriver.follow(splash);
		main.findViewById(R.id.main_discovery).performClick();
		// A zero advance lets the work queued by the click run before the fragment is looked up by
		// its tag.
		AppDriver.advance(0);
		return main.getSupportFragmentManager().findFragmentByTag("DISCOVERY_FRAGMENT").getView();
	}

	/**
	 * Takes the index-th child of a department or section grid and returns its
	 * category_content_layout, the view the tests click to toggle a follow or open a list.
	 */
	private static View cell(View tab, int grid, int index) {
		return ((ViewGroup) tab.findViewById(grid)).getChildAt(index).findViewById(R.id.category_content_layout);
	}

	/** Registers TEL on the server and keeps its login as the login screen does. */
	private void logIn() throws Exception {
		call("/sms/register", "{\"tel\":\"" + TEL + "\"}");
		// The code the server's SMS stub recorded for TEL on the previous call is what makes this
		// registration succeed, so the two calls must stay in this order.
		String user = call("/register/create", "{\"tel\":\"" + TEL + "\",\"pwd\":\"abc123\",\"code\":\"" + server.sms().lastCode(TEL) + "\"}");
		// The returned data is the user JSON; saving it and setting the login flag to TRUE stands
		// in for a login-screen login.
		UserManager.getInstance().saveLoginData(context, JSON.parseObject(user, UserVO.class));
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
		AppDriver.advance(0);
	}

	/** POSTs json to the server (GET when json is null); the envelope's data, or the body when it is a page. */
	private String call(String path, String json) throws Exception {
		// For 4xx and 5xx responses, HttpURLConnection's getInputStream throws, so a refused
		// request fails the test instead of returning text.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		if (json != null) {
			// setDoOutput makes HttpURLConnection send a POST; with no body, the default GET is
			// used.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return json == null ? body : JSON.parseObject(body).getString("data");
		}
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so the tests can compare
	 * it with icons such as R.mipmap.icon_collection and icon_collected.
	 */
	private static int mipmap(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ListView list(Activity a, int id) {
		// The library wraps a plain ListView whose adapter also counts the header and footer views
		// it adds.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Counts data rows only; for example, 12 adapter items with one header and one footer give
		// 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ListVO row(ListView list, int i) {
		// i is a 0-based data index shifted past the headers; with one header, row(list, 0) reads
		// adapter item 1.
		return (ListVO) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/** Scrolls the list to the end it is pulled from, then drags it by dy pixels (down > 0) and lets go, as a finger would. */
	private static void pull(Activity a, int id, int dy) {
		PullToRefreshListView ptr = a.findViewById(id);
		// Twenty scrolls of -dy/2 each bring the list to the end being pulled: for dy = -600 it
		// scrolls 300 px toward the bottom 20 times, and for 600 it scrolls toward the top.
		for (int i = 0; i < 20; i++) {
			ptr.getRefreshableView().scrollListBy(-dy / 2);
			AppDriver.advance(0);
		}
		// The gesture starts 10 px inside the edge it moves away from, so with dy = -600 and
		// height h the finger goes down at h-10 and ends at h-610.
		int y = dy > 0 ? 10 : ptr.getHeight() - 10;
		// The events are down, a move halfway, a move the full distance, and up at the full
		// distance, all at x = 50 with times of 0.
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, y + e[1], 0));
		}
	}

	/** The view with this id in the newest window that holds one (popup windows, dialogs). */
	private static View window(int id) {
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Walks the windows from the last one back, so a popup or dialog shown last wins over the
		// activity beneath it; returns null when no window has the id.
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = views.get(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static void clickRow(ListView list, int position) {
		// position is an adapter position, headers included; only visible rows have child views,
		// so the child index subtracts the first visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Opens the 心血管内科 list from the tab and closes its first-use guide; returns the list once it shows a page. */
	private static Activity cardiology(View tab) throws Exception {
		// Department cell 0 is the 心血管内科 cell; the list's first-use guide must be closed before
		// the page is counted.
		cell(tab, R.id.discovery_department_gv, 0).performClick();
		Activity list = next((Activity) tab.getContext(), DiscoveryListActivity.class);
		next(list, DiscoveryGuideActivity.class).findViewById(R.id.discovery_guide_btn).performClick();
		assertTrue(AppDriver.idleUntil(() -> rows(list(list, R.id.discovery_listview)) == 10));
		return list;
	}

	/** The arguments of the page's last call of DiscoveryJS.function, as its onclick handler passes them. */
	private static JSONArray pageCall(String html, String function) {
		// Entities are unescaped first so that quoted arguments read as JSON strings; &amp; is
		// replaced last, so "&amp;quot;" becomes the text "&quot;" rather than a quote.
		Matcher m = Pattern.compile("DiscoveryJS\\." + function + "\\((.*?)\\)(;return false)?\"")
				.matcher(html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		String args = null;
		// Only the last match is kept, so a page with several calls yields the arguments of the
		// final one.
		while (m.find()) {
			args = m.group(1);
		}
		// If the page has no such call, the failure message is the function's name.
		assertNotNull(function, args);
		// Wrapping the captured text in brackets lets its comma-separated literals parse as the
		// elements of a JSON array.
		return JSON.parseArray("[" + args + "]");
	}

	/** Picks the type at this row of the filter bar's menu. */
	private static void filter(Activity a, int row) {
		// The menu opens as a popup window, so the zero advance lets it show before window finds
		// its list; row is an adapter position.
		a.findViewById(R.id.filter_filter).performClick();
		AppDriver.advance(0);
		clickRow((ListView) window(R.id.popwindows_list), row);
	}

	private static Activity next(Activity from, Class<?> expected) throws Exception {
		// Requires that from started an activity of exactly the expected class, not a subclass.
		Activity next = AppDriver.follow(from);
		assertNotNull(expected.getSimpleName(), next);
		assertEquals(expected, next.getClass());
		return next;
	}

	@Test
	public void followFromTheTabAsksForLoginThenLoadsAndSavesTheChoice() throws Exception {
		View tab = discoveryTab();
		ImageView icon = tab.findViewById(R.id.title_right_img);
		// While logged out, the tap only shows the login prompt.
		icon.performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof CommonDialog && prompt.isShowing());
		logIn();
		// Saving a login is enough to close the prompt without touching it.
		assertFalse(prompt.isShowing());

		// first tap: the follow state from GET /dictionary/discover, where a seventh section is new since the start
		server.store().user(TEL).depts.add(2);
		StandIn.data(server, "sections").add(JSON.parseObject("{\"name\":\"病例讨论\",\"value\":7}"));
		// After login, the first tap reads the follow state and shows discovery_hint with the
		// collected icon.
		icon.performClick();
		assertTrue(AppDriver.idleUntil(() -> tab.findViewById(R.id.discovery_hint).getVisibility() == View.VISIBLE));
		assertEquals(R.mipmap.icon_collected, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Dept value 2 sits at local index 1, so this shows that the server's follow of 2 was
		// copied into the local list.
		assertTrue(info.getDeptList(context).get(1).isFollow());

		// the user unfollows 呼吸内科, follows 心血管内科 and 消化内科, the second section and the new one, then saves
		cell(tab, R.id.discovery_department_gv, 1).performClick();
		cell(tab, R.id.discovery_department_gv, 0).performClick();
		cell(tab, R.id.discovery_department_gv, 2).performClick();
		cell(tab, R.id.discovery_section_gv, 1).performClick();
		cell(tab, R.id.discovery_section_gv, 6).performClick();
		// This third tap is what sends the choices; the server sets checked below change only
		// after it.
		icon.performClick();
		assertTrue(AppDriver.idleUntil(() -> tab.findViewById(R.id.discovery_hint).getVisibility() == View.GONE));
		assertEquals("关注信息已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Set.of(1, 3), server.store().user(TEL).depts);
		assertEquals(Set.of(2, 7), server.store().user(TEL).sections);
		assertTrue(info.getDeptList(context).get(2).isFollow());
		assertFalse(info.getDeptList(context).get(1).isFollow());
		assertTrue(info.getSectionList(context).get(1).isFollow());
		assertEquals(R.mipmap.icon_collection, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void departmentListPagesRefreshesFiltersAndPicksADisease() throws Exception {
		View tab = discoveryTab();
		cell(tab, R.id.discovery_department_gv, 0).performClick();
		Activity main = (Activity) tab.getContext();
		Activity list = next(main, DiscoveryListActivity.class);

		// first use: the guide, which only its button closes
		Activity guide = next(list, DiscoveryGuideActivity.class);
		guide.onBackPressed();
		// A back press leaves the guide open; only its button finishes it.
		assertFalse(guide.isFinishing());
		guide.findViewById(R.id.discovery_guide_btn).performClick();
		assertTrue(guide.isFinishing());

		// 心血管内科 has 16 articles: a page of 10, then 6 more on pull-up
		ListView lv = list(list, R.id.discovery_listview);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 10));
		// newest first: the newest carries the new icon, one read 1000 times or more the hot one, the next none
		lv.layout(0, 0, 480, 800);
		// A 0 entry means the row's hot image has no drawable, which the loop maps to 0.
		int[] icons = {R.mipmap.icon_new, R.mipmap.icon_hot, 0, 0};
		for (int i = 0; i < icons.length; i++) {
			ImageView hot = lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(R.id.discovery_list_hot_img);
			assertEquals(icons[i], hot.getDrawable() == null ? 0 : shadowOf(hot.getDrawable()).getCreatedFromResId());
		}
		PullToRefreshListView ptr = list.findViewById(R.id.discovery_listview);
		// Mode BOTH allows pull-up while more pages remain; once all 16 rows are loaded, the mode
		// drops to PULL_FROM_START.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		pull(list, R.id.discovery_listview, -600);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 16));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		pull(list, R.id.discovery_listview, 600);
		// Pulling down reloads from the first page, so the count falls back to 10.
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 10));

		// sort by reads, ascending first, descending on the second tap, then only guides (指南)
		list.findViewById(R.id.filter_hot).performClick();
		assertEquals("当前按热度升序筛选", ShadowToast.getTextOfLatestToast());
		// The lowest read count (110) leads in ascending order, and the highest (2350) leads after
		// the second tap.
		assertTrue(AppDriver.idleUntil(() -> row(lv, 0).getReadCount() == 110));
		list.findViewById(R.id.filter_hot).performClick();
		assertTrue(AppDriver.idleUntil(() -> row(lv, 0).getReadCount() == 2350));
		// Row 2 of the filter menu keeps only type 2 articles, as the loop checks on all 5 rows.
		filter(list, 2);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 5));
		for (int i = 0; i < 5; i++) {
			assertEquals(2, row(lv, i).getType());
		}

		// the disease menu under the title: 冠心病 keeps only its guide
		TextView title = list.findViewById(R.id.title_title_tv);
		title.performClick();
		AppDriver.advance(0);
		ListView diseases = (ListView) window(R.id.title_pop_listview);
		assertEquals("全部", ((com.sollaza.doctor.home.vo.DictionaryVO) diseases.getAdapter().getItem(0)).getName());
		// Row 0 of the disease menu is 全部 (all), and position 2 picks 冠心病, whose name becomes the
		// title.
		clickRow(diseases, 2);
		assertEquals("冠心病", title.getText().toString());
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 1));
		assertEquals("冠心病二级预防要点", row(lv, 0).getTitle());

		// a row opens its article
		lv.layout(0, 0, 480, 800);
		// Position 1 is an adapter position, as clickRow takes it.
		clickRow(lv, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DiscoveryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(27, detail.getLongExtra("discover_detail_dataId", 0));
		assertEquals("/article/detail/27", detail.getStringExtra("discover_detail_url"));

		// the guide shows only once
		cell(tab, R.id.discovery_department_gv, 1).performClick();
		Activity again = next(main, DiscoveryListActivity.class);
		// A second list from another department starts nothing, so the guide is not shown again.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void followOneSectionFromItsListBothWays() throws Exception {
		View tab = discoveryTab();
		// Section cell 2 stands for section value 3, the value the server stores below.
		cell(tab, R.id.discovery_section_gv, 2).performClick();
		Activity list = next((Activity) tab.getContext(), DiscoveryListActivity.class);
		// Lists opened from a section start no guide.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(AppDriver.idleUntil(() -> rows(list(list, R.id.discovery_listview)) == 10));
		assertEquals(R.mipmap.icon_collection, mipmap(list, R.id.title_right_img));

		list.findViewById(R.id.title_right_img).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof CommonDialog && prompt.isShowing());
		logIn();
		assertFalse(prompt.isShowing());

		// When logged in, each tap flips the follow state on the server and locally, and swaps the
		// icon between collection and collected.
		list.findViewById(R.id.title_right_img).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("关注成功")));
		assertEquals(R.mipmap.icon_collected, mipmap(list, R.id.title_right_img));
		assertEquals(Set.of(3), server.store().user(TEL).sections);
		assertTrue(info.getSectionList(context).get(2).isFollow());

		list.findViewById(R.id.title_right_img).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("取消关注")));
		assertEquals(R.mipmap.icon_collection, mipmap(list, R.id.title_right_img));
		assertTrue(server.store().user(TEL).sections.isEmpty());
		assertFalse(info.getSectionList(context).get(2).isFollow());
	}

	@Test
	public void searchWithinADepartmentFiltersPagesAndKeepsHistory() throws Exception {
		Activity list = cardiology(discoveryTab());
		list.findViewById(R.id.title_right_img2).performClick();
		// Peeking leaves the intent queued, so next can still follow it to the search screen.
		Intent sent = shadowOf(list).peekNextStartedActivity();
		// The search carries the list's type (2) and department (1) so that results stay within
		// 心血管内科.
		assertEquals(2, sent.getIntExtra(DiscoveryListActivity.KEY_DISCOVER_TYPE, 0));
		assertEquals(1, sent.getIntExtra(DiscoveryListActivity.KEY_DISCOVER_DEPT, 0));
		Activity search = next(list, DiscoverSearchActivity.class);

		// an empty keyword is refused
		EditText input = search.findViewById(R.id.search_input);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// 4 of 心血管内科's articles mention 房颤, 2 of them cases (病例)
		ListView lv = list(search, R.id.refresh_listView);
		input.setText("房颤");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 4));
		for (int i = 0; i < 4; i++) {
			assertTrue(row(lv, i).getTitle().contains("房颤") || row(lv, i).getAbstracts().contains("房颤"));
		}
		// Row 3 of the filter menu keeps type 3, the cases; row 0 brings back every type.
		filter(search, 3);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 2));
		assertEquals(3, row(lv, 0).getType());
		assertEquals(3, row(lv, 1).getType());
		filter(search, 0);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 4));

		// 12 mention 患者: a page of 10, the rest on pull-up

		input.setText("患者");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 10));
		pull(search, R.id.refresh_listView, -600);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 12));

		// history: newest first, picked again from the list
		input.setText("");
		ListView history = search.findViewById(R.id.search_history_lv);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_result_rl).getVisibility());
		assertEquals("患者", history.getAdapter().getItem(0));
		assertEquals("房颤", history.getAdapter().getItem(1));
		// Picking entry 1 (房颤) writes it back into the input and runs that search again, giving 4
		// rows.
		history.performItemClick(null, 1, 1);
		assertTrue(AppDriver.idleUntil(() -> rows(lv) == 4));
		assertEquals("房颤", input.getText().toString());
	}

	@Test
	public void articleDetailShowsThePageCollectsBothWaysSharesAndComments() throws Exception {
		ListView lv = list(cardiology(discoveryTab()), R.id.discovery_listview);
		// row(lv, 0) is the first data row, the one clickRow(lv, 1) opens below.
		ListVO item = row(lv, 0);
		clickRow(lv, 1);
		// The intent is kept so that the same article can be opened again in a new activity
		// further down.
		Intent sent = shadowOf((Activity) lv.getContext()).peekNextStartedActivity();
		Activity detail = next((Activity) lv.getContext(), DiscoveryDetailActivity.class);
		WebView web = detail.findViewById(R.id.web_view);
		// The WebView loads the article's path under the server's url, and a direct GET of that
		// path holds the article's title.
		assertEquals(server.url() + item.getUrl(), shadowOf(web).getLastLoadedUrl());
		assertTrue(call(item.getUrl(), null).contains(item.getTitle()));

		// logged out: the login prompt, which a login closes
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof CommonDialog && prompt.isShowing());
		logIn();
		assertFalse(prompt.isShowing());
		AppDriver.settle();
		assertEquals(R.mipmap.icon_collection, mipmap(detail, R.id.title_right_img2));

		// collect, then open again: the server reports it collected, and a tap uncollects
		detail.findViewById(R.id.title_right_img2).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("收藏成功")));
		assertEquals(R.mipmap.icon_collected, mipmap(detail, R.id.title_right_img2));
		assertTrue(server.store().user(TEL).collected(item.getType(), item.getDataId()));
		// A detail built from the same intent reads the collected state from the server, so its
		// icon starts as collected.
		Activity again = Robolectric.buildActivity(DiscoveryDetailActivity.class, sent).setup().get();
		assertTrue(AppDriver.idleUntil(() -> mipmap(again, R.id.title_right_img2) == R.mipmap.icon_collected));
		again.findViewById(R.id.title_right_img2).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("取消收藏")));
		assertEquals(R.mipmap.icon_collection, mipmap(again, R.id.title_right_img2));
		assertFalse(server.store().user(TEL).collected(item.getType(), item.getDataId()));

		// share to WeChat friends
		again.findViewById(R.id.title_right_img).performClick();
		// The zero advance lets the share dialog fragment be added before it is looked up by its
		// tag.
		AppDriver.advance(0);
		((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("discovery_share_dialog").getView()
				.findViewById(R.id.share_weixin).performClick();
		// The server records one share, with the WeChat platform and the article's dataId.
		assertTrue(AppDriver.idleUntil(() -> server.store().shares.size() == 1));
		assertEquals("wechat", server.store().shares.get(0).getString("platform"));
		assertEquals(item.getDataId(), server.store().shares.get(0).getLongValue("dataId"));

		// comment: an empty one is refused, a written one is saved and the page reloads its comments
		again.findViewById(R.id.detail_comment_layout).performClick();
		// Sending an empty comment gets the "缺少参数：content" toast, and nothing is saved.
		window(R.id.comment_send).performClick();
		assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("缺少参数：content")));
		again.findViewById(R.id.detail_comment_layout).performClick();
		((EditText) window(R.id.comment_et)).setText("随访部分很实用");
		window(R.id.comment_send).performClick();
		WebView web2 = again.findViewById(R.id.web_view);
		// After a comment is saved, the page is told to load its comments again through
		// javascript:loadMore(0).
		assertTrue(AppDriver.idleUntil(() -> "javascript:loadMore(0)".equals(shadowOf(web2).getLastLoadedUrl())));
		assertTrue(call("/comments/" + item.getType() + "/" + item.getDataId(), null).contains("随访部分很实用"));
	}

	@Test
	public void detailCancelledLoginClosesThePage() throws Exception {
		// The detail screen is built straight from its three extras, without going through any
		// list.
		Intent intent = new Intent(context, DiscoveryDetailActivity.class).putExtra(DiscoveryDetailActivity.KEY_DISCOVER_URL, "/article/detail/3")
				.putExtra(DiscoveryDetailActivity.KEY_DISCOVER_DATAID, 3L).putExtra(DiscoveryDetailActivity.KEY_DISCOVER_TYPE, 3);
		Activity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
		// The prompt's left button cancels the login, and the page finishes with it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void thePageOpensItsDepartmentARelatedArticleAndItsPictures() throws Exception {
		// Called only for its effects: the base data loaded by splash and the main screen.
		discoveryTab();
		Intent intent = new Intent(context, DiscoveryDetailActivity.class).putExtra(DiscoveryDetailActivity.KEY_DISCOVER_URL, "/article/detail/1")
				.putExtra(DiscoveryDetailActivity.KEY_DISCOVER_DATAID, 1L).putExtra(DiscoveryDetailActivity.KEY_DISCOVER_TYPE, 1);
		Activity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
		WebView web = detail.findViewById(R.id.web_view);
		// The tests call the bridge object registered as DiscoveryJS directly, with the arguments
		// the page's onclick handlers would pass, as pageCall extracts them.
		DiscoveryDetailJs js = (DiscoveryDetailJs) shadowOf(web).getJavascriptInterface("DiscoveryJS");
		String page = call("/article/detail/1", null);

		// 更多心血管内科内容: the department's list
		js.moreInfoList(pageCall(page, "moreInfoList").getIntValue(0));
		Intent more = shadowOf(detail).peekNextStartedActivity();
		// moreInfoList opens the department's list with dept 1 and type 2, the same extras the
		// search test sees.
		assertEquals(1, more.getIntExtra(DiscoveryListActivity.KEY_DISCOVER_DEPT, 0));
		assertEquals(2, more.getIntExtra(DiscoveryListActivity.KEY_DISCOVER_TYPE, 0));
		Activity list = next(detail, DiscoveryListActivity.class);
		assertTrue(AppDriver.idleUntil(() -> rows(list(list, R.id.discovery_listview)) == 10));

		// a related article
		JSONArray related = pageCall(page, "relateDetail");
		// relateDetail takes six arguments; the first is the path the new detail page loads under
		// the server's url.
		js.relateDetail(related.getString(0), related.getIntValue(1), related.getLongValue(2), related.getString(3), related.getString(4), related.getString(5));
		Activity other = next(detail, DiscoveryDetailActivity.class);
		assertEquals(server.url() + related.getString(0), shadowOf((WebView) other.findViewById(R.id.web_view)).getLastLoadedUrl());

		// the second picture: counter, swipe, save, tap to close
		JSONArray pictures = pageCall(page, "showPictures");
		// The second argument is the index of the picture shown first; 1 shows the second of two,
		// hence "2 / 2".
		js.showPictures(pictures.getString(0), pictures.getIntValue(1));
		Activity gallery = next(detail, PictureGalleryActivity.class);
		TextView counter = gallery.findViewById(R.id.gallery_current_page);
		assertEquals("2 / 2", counter.getText().toString());
		ViewPager pager = gallery.findViewById(R.id.vp_picture_gallery);
		pager.setCurrentItem(0);
		assertEquals("1 / 2", counter.getText().toString());
		gallery.findViewById(R.id.gallery_save).performClick();
		assertTrue(AppDriver.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至")));
		// A saved picture goes into Constants.CACHE_PICTURE under a name taken from its URL.
		assertTrue(new File(Constants.CACHE_PICTURE, "article-1-1.png").isFile());
		ImageView photo = (ImageView) pager.getChildAt(0);
		// The tap is sent only once the image has loaded, and it closes the gallery.
		assertTrue(AppDriver.idleUntil(() -> photo.getDrawable() != null));
		tap(photo);
		assertTrue(gallery.isFinishing());

		// a picture named .jpg that is a PNG is saved as .png
		js.showPictures("[\"" + server.url() + "/img/scan-7.jpg\"]", 0);
		Activity one = next(detail, PictureGalleryActivity.class);
		one.findViewById(R.id.gallery_save).performClick();
		assertTrue(AppDriver.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("scan-7.png")));
		assertTrue(new File(Constants.CACHE_PICTURE, "scan-7.png").isFile());
		assertFalse(new File(Constants.CACHE_PICTURE, "scan-7.jpg").exists());
	}

	private static void tap(View v) {
		// A down and an up 50 ms apart at the view's centre, then a 500 ms advance so the work the
		// tap schedules runs before the caller checks the result.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		AppDriver.advance(500);
	}
}
