/*
 * Exercises the home tab's screens end to end under Robolectric against a local API server, with
 * main() walking from the splash to the main screen once base data is cached and the feed has
 * loaded. Searches are made by typing into the box and firing the keyboard's search action, paging
 * by raw drag events at the list's end. Result counts include one header row. login() registers a
 * fixed number through UserApi and stores the login as the login screen does; tests then edit that
 * user in the server's Store to shape its answers. The recognizer's spoken text is set through a
 * static call, so it is reset after every test.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechRecognizer;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.mine.RecommendActivity;
import com.sollaza.doctor.home.ui.search.HomeSearchActivity;
import com.sollaza.doctor.home.ui.search.TagSearchActivity;
import com.sollaza.doctor.home.ui.search.VoiceSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.RippleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import server.ApiServer;
import server.Store;

/** The home tab's jobs: feed, tag search, home search with history, voice search, sign-in, interests. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * The number login() registers; tests look the user up in the server store by it.
	 */
	private static final String TEL = "13800001111";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Singleton whose cached base data main() waits on and the interests test checks.
	 */
	private final BaseInfoManager info = BaseInfoManager.getInstance();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		// Reset before the server stops so spoken text set in one test cannot carry into the next.
		SpeechRecognizer.setSpokenText(null);
		AppDriver.stop(server);
	}

	/** Splash (base data cached) → main screen with the home tab's feed loaded. */
	private Activity main() throws Exception {
		// Set before the splash is built so its start-up reads this version as current.
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until the splash has cached the home tags, filters, department list and user
		// department.
		assertTrue(AppDriver.idleUntil(() -> info.getHomeTagList(context) != null && info.getFilterList(context) != null
				&& info.getDeptList(context) != null && info.getUserDept(context) != null));
		// Moves the clock 2000 ms so the splash's hand-off to the main screen runs.
		AppDriver.advance(2000);
		Activity main = AppDriver.follow(splash);
		// At least two rows means the feed's first answer has reached the list.
		assertTrue(AppDriver.idleUntil(() -> list(main, R.id.home_listview).getCount() >= 2));
		return main;
	}

	/** Registers TEL through the app's own API calls and logs in as the login screen does. */
	private void login() throws Exception {
		UserVO[] user = new UserVO[1];
		UserApi.postRegistSendCode(context, TEL, "", handler(data -> { }));
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(TEL) != null));
		// The code is read from the server's SMS record; the one-slot array lets the callback hand
		// the parsed user back out.
		UserApi.postRigistUser(context, TEL, "pw1234", server.sms().lastCode(TEL), handler(data -> user[0] = JSON.parseObject(data, UserVO.class)));
		assertTrue(AppDriver.idleUntil(() -> user[0] != null));
		// No advance follows, so work reacting to the login runs in the caller's next idleUntil or
		// advance.
		UserManager.getInstance().saveLoginData(context, user[0]);
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
	}

	/**
	 * Failures are ignored, so a failed call shows up only as an idleUntil wait that returns
	 * false.
	 */
	private static ResponseHandler handler(Consumer<String> success) {
		return new ResponseHandler() {
			@Override
			public void onSuccess(String data) {
				success.accept(data);
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		};
	}

	private static AbsListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private static ListView results(Activity search) {
		return ((PullToRefreshListView) search.findViewById(R.id.refresh_listView)).getRefreshableView();
	}

	private static PullToRefreshBase.Mode mode(Activity search) {
		return ((PullToRefreshListView) search.findViewById(R.id.refresh_listView)).getMode();
	}

	/** Scrolls the results to their end and drags up there, past the threshold. */
	private static void pullUp(Activity search) {
		PullToRefreshListView view = search.findViewById(R.id.refresh_listView);
		// Selecting the last row brings the list to its end, where an upward drag pages; the 100
		// ms advance lets the scroll settle.
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		AppDriver.advance(100);
		// The drag starts 10 px above the bottom edge, moves 40 px, then 400 px in all, and
		// releases there.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {y, y - 40, y - 400, y - 400};
		for (int i = 0; i < actions.length; i++) {
			// Every event uses t for both down time and event time.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
		}
	}

	/** Types into the box and presses the keyboard's search key. */
	private static void search(Activity search, String text) {
		EditText box = search.findViewById(R.id.search_input);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static String title(ListView list, int position) {
		// Position 0 is the header row, so callers read titles from 1.
		return ((ListVO) list.getAdapter().getItem(position)).getTitle();
	}

	/** Taps the first result (position 1, after the list's own header row) and checks the detail intent. */
	private static void openFirst(Activity search, ListView list) {
		// Read before the click, so the intent's extras are checked against the tapped item.
		ListVO item = (ListVO) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(DiscoveryDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item.getDataId(), intent.getLongExtra("discover_detail_dataId", 0));
		assertEquals(item.getTitle(), intent.getStringExtra("title"));
	}

	@Test
	public void feedReloadsAndOpensAnItemWithItsSevenExtras() throws Exception {
		Activity main = main();
		AbsListView feed = list(main, R.id.home_listview);
		// The first feed answer fills ten rows.
		assertEquals(10, feed.getCount());

		// following one department narrows the feed once the refresh row reloads it
		login();
		// Following department 5 is written straight into the store; the feed only narrows once it
		// reloads.
		server.store().user(TEL).depts.add(5);
		main.findViewById(R.id.home_refresh).performClick();
		// The refresh icon animates while the reload runs.
		assertNotNull(main.findViewById(R.id.home_refresh_iv).getAnimation());
		assertTrue(AppDriver.idleUntil(() -> feed.getCount() == 4));

		ListVO item = (ListVO) feed.getAdapter().getItem(1);
		feed.performItemClick(null, 1, 0);
		Activity detail = AppDriver.follow(main);
		assertTrue(detail instanceof DiscoveryDetailActivity);
		Intent intent = detail.getIntent();
		// Seven extras; the item's URL is sent under two keys.
		assertEquals(item.getUrl(), intent.getStringExtra("discover_detail_url"));
		assertEquals(item.getDataId(), intent.getLongExtra("discover_detail_dataId", 0));
		assertEquals(item.getType(), intent.getIntExtra("discover_detail_type", 0));
		assertEquals(item.getThumbnailUrl(), intent.getStringExtra("image"));
		assertEquals(item.getTitle(), intent.getStringExtra("title"));
		assertEquals(item.getAbstracts(), intent.getStringExtra("content"));
		assertEquals(item.getUrl(), intent.getStringExtra("url"));
	}

	@Test
	public void tagSearchesItsTagPagesFiltersAndOpensAResult() throws Exception {
		Activity main = main();
		// 指南解读: eleven articles carry this tag
		AbsListView grid = list(main, R.id.home_channel_view);
		// Grid cell 6 is the tag the TagSearchActivity title then shows.
		grid.performItemClick(null, 6, 6);
		Activity tag = AppDriver.follow(main);
		assertTrue(tag instanceof TagSearchActivity);
		assertEquals("指南解读", ((TextView) tag.findViewById(R.id.title_title_tv)).getText().toString());
		ListView list = results(tag);
		// 11 = header + a full first page of 10.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 11));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, mode(tag));
		pullUp(tag);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 12));
		// The second page brings the 11th article; that short page disables pulling.
		assertEquals(PullToRefreshBase.Mode.DISABLED, mode(tag));

		// the filter bar's department list: 内分泌科 has one guide of this tag
		tag.findViewById(R.id.filter_filter).performClick();
		// Taken from the application shadow's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView depts = popup.getContentView().findViewById(R.id.popwindows_list);
		assertEquals("内分泌科", ((DictionaryVO) depts.getAdapter().getItem(5)).getName());
		depts.performItemClick(null, 5, 5);
		// 2 = header + the one guide in that department.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("糖尿病血糖监测指标解读", title(list, 1));

		// a typed keyword searches within the tag and the department
		search(tag, "血压");
		// Count 1 is the header only: no article matches within both tag and department.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1));
		tag.findViewById(R.id.filter_filter).performClick();
		// The list view captured from the first popup is tapped again, and choosing entry 0 gives
		// one result.
		depts.performItemClick(null, 0, 0);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("高血压基层诊疗要点解读", title(list, 1));
		openFirst(tag, list);
	}
	private static String history(Context context) {
		// Empty string when nothing was kept; entries are joined with commas, oldest first.
		return context.getSharedPreferences("search_history", 0).getString("history", "");
	}

	@Test
	public void homeSearchSearchesPagesFiltersAndKeepsItsHistory() throws Exception {
		Activity main = main();
		main.findViewById(R.id.home_search_tv).performClick();
		Activity search = AppDriver.follow(main);
		assertTrue(search instanceof HomeSearchActivity);
		ListView list = results(search);
		AbsListView history = list(search, R.id.search_history_lv);

		// an empty keyword searches everything, ten a page, and is not kept
		search(search, "");
		// An empty keyword searches everything, 10 rows a page after the header.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 11));
		pullUp(search);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 21));
		pullUp(search);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 31));
		pullUp(search);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 41));
		// After 40 rows pulling is disabled.
		assertEquals(PullToRefreshBase.Mode.DISABLED, mode(search));
		// The empty keyword was not stored.
		assertEquals("", history(search));

		// keywords are kept once each, oldest first, and listed newest first
		search(search, "糖尿病");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 4));
		search(search, "高血压");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 3));
		search(search, "糖尿病");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 4));
		// The repeated keyword keeps its first place and is not added twice.
		assertEquals("糖尿病,高血压", history(search));
		EditText box = search.findViewById(R.id.search_input);
		box.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_result_rl).getVisibility());
		// Shown newest first, the reverse of the stored order.
		assertEquals("高血压", history.getAdapter().getItem(0));
		assertEquals("糖尿病", history.getAdapter().getItem(1));
		box.setText("糖");
		// Typing filters the shown history; only one entry contains this character.
		assertEquals(1, history.getAdapter().getCount());

		// the filter bar's type list: 指南 only
		search.findViewById(R.id.filter_filter).performClick();
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindows_list);
		types.performItemClick(null, 2, 2);
		// 2 = header + the one guide matching the type filter.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("糖尿病血糖监测指标解读", title(list, 1));

		// a tapped entry is searched; deleting a filtered entry keeps those not shown
		box.setText("");
		// Entry 0 is the newest, the second keyword.
		history.performItemClick(null, 0, 0);
		assertEquals("高血压", box.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.search_history_result_rl).getVisibility());
		// With the type filter still applied this keyword gives one result, against the two it
		// gave unfiltered.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2 && title(list, 1).equals("高血压基层诊疗要点解读")));
		openFirst(search, list);
		box.setText("血");
		// Lets the filtered history lay out so getChildAt(0) returns a row.
		AppDriver.advance(100);
		history.getChildAt(0).findViewById(R.id.search_history_delete_single_iv).performClick();
		// Only the shown entry is deleted from storage; the other one is kept.
		assertEquals("糖尿病", history(search));
		assertEquals(0, history.getAdapter().getCount());

		// the clear icon empties the box, cancel closes the screen
		search.findViewById(R.id.search_delete_iv).performClick();
		// The clear icon empties the box and hides itself, and the full history shows again.
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.search_delete_iv).getVisibility());
		assertEquals("糖尿病", history.getAdapter().getItem(0));
		search.findViewById(R.id.search_cancel).performClick();
		assertTrue(search.isFinishing());
	}

	private static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are (0, 0); the button is only checked for down and up.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 0, 0, 0));
		// Runs posted work so the listening state and ripple have changed before the asserts.
		AppDriver.advance(0);
	}

	@Test
	public void voiceSearchShowsWhatIsHeardAndSearchesIt() throws Exception {
		Activity main = main();
		main.findViewById(R.id.home_voice_icon).performClick();
		Activity voice = AppDriver.follow(main);
		assertTrue(voice instanceof VoiceSearchActivity);
		View button = voice.findViewById(R.id.voicesearch_btn);
		TextView heard = voice.findViewById(R.id.voicesearch_tv);
		RippleLayout ripple = voice.findViewById(R.id.voicesearch_ripple_layout);

		// silence: asked to say it again
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals("正在聆听...", heard.getText().toString());
		assertTrue(ripple.isRippleAnimationRunning());
		// Release with no spoken text set gives the ask-again message and stops the ripple.
		touch(button, MotionEvent.ACTION_UP);
		assertFalse(ripple.isRippleAnimationRunning());
		assertEquals("抱歉,没有听清\n按住按钮重说。", heard.getText().toString());

		SpeechRecognizer.setSpokenText("糖尿病");
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		assertEquals("糖尿病", heard.getText().toString());
		// Nothing starts at once; after 1000 ms the voice screen finishes and has started the home
		// search.
		assertNull(shadowOf(voice).getNextStartedActivity());
		AppDriver.advance(1000);
		assertTrue(voice.isFinishing());
		Activity search = AppDriver.follow(voice);
		assertTrue(search instanceof HomeSearchActivity);
		assertEquals("糖尿病", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
		((EditText) search.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppDriver.idleUntil(() -> results(search).getAdapter().getCount() == 4));
	}

	@Test
	public void homeSignsInOnLoginAndAtStartOncePerDay() throws Exception {
		// main() runs before login, so the sign-in comes from the login broadcast.
		main();
		// the login broadcast signs in
		login();
		Store.User user = server.store().user(TEL);
		// One sign-in adds 2 points and shows the toast.
		assertTrue(AppDriver.idleUntil(() -> user.integral == 2 && "今天已签到，积分+2".equals(ShadowToast.getTextOfLatestToast())));

		// a second sign-in on the same day is refused
		String[] refused = new String[1];
		// A direct second call the same day fails with the server's message and leaves the points
		// at 2.
		UserApi.requestUserSign(context, new ResponseHandler() {
			@Override
			public void onSuccess(String data) {
				refused[0] = "signed";
			}

			@Override
			public void onFailure(String errorMsg) {
				refused[0] = errorMsg;
			}
		});
		assertTrue(AppDriver.idleUntil(() -> refused[0] != null));
		assertEquals("今天已签到", refused[0]);
		assertEquals(2, user.integral);

		// the next day the start signs in
		user.lastSign = "2000-01-01";
		// Cleared so the earlier toast cannot satisfy the wait below.
		ShadowToast.reset();
		// A fresh splash and main while still logged in: the start signs in, raising the points to
		// 4.
		main();
		assertTrue(AppDriver.idleUntil(() -> user.integral == 4 && "今天已签到，积分+2".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void addInterestsPromptsLoginThenSavesTheChosenFollows() throws Exception {
		Activity main = main();
		// Logged out, the add button opens a login prompt.
		main.findViewById(R.id.home_add_tv).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.dialog_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// logging in closes the prompt
		login();
		// The login broadcast closes the prompt.
		assertTrue(AppDriver.idleUntil(() -> !prompt.isShowing()));

		main.findViewById(R.id.home_add_tv).performClick();
		Activity recommend = AppDriver.follow(main);
		assertTrue(recommend instanceof RecommendActivity);
		assertEquals("关注", ((TextView) recommend.findViewById(R.id.title_title_tv)).getText().toString());
		AbsListView depts = list(recommend, R.id.recommend_department_gv);
		AbsListView sections = list(recommend, R.id.recommend_section_gv);
		// Eight departments and six sections to choose from.
		assertTrue(AppDriver.idleUntil(() -> depts.getCount() == 8 && sections.getCount() == 6));
		// Lets the grids lay out so getChildAt returns their cells.
		AppDriver.advance(100);
		// 内分泌科 and 专家解读
		depts.getChildAt(4).findViewById(R.id.category_content_layout).performClick();
		sections.getChildAt(1).findViewById(R.id.category_content_layout).performClick();
		recommend.findViewById(R.id.recommend_ok_btn).performClick();
		assertTrue(AppDriver.idleUntil(recommend::isFinishing));
		assertEquals("关注信息已保存", ShadowToast.getTextOfLatestToast());
		assertEquals("[5]", server.store().user(TEL).depts.toString());
		assertEquals("[2]", server.store().user(TEL).sections.toString());
		// The local department cache is updated as well: entry 4 is followed, entry 0 is not.
		assertTrue(info.getDeptList(context).get(4).isFollow());
		assertFalse(info.getDeptList(context).get(0).isFollow());
	}
}
