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
import com.sollaza.doctor.home.vo.ListVO;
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

import server.ApiServer;
import server.Store;

/** The home tab's jobs: feed, tag search, home search with history, voice search, sign-in, interests. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static final String TEL = "13800001111";
	private final Context context = RuntimeEnvironment.getApplication();
	private final BaseInfoManager info = BaseInfoManager.getInstance();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		SpeechRecognizer.setSpokenText(null);
		server.stop();
	}

	/** Splash (base data cached) → main screen with the home tab's feed loaded. */
	private Activity main() throws Exception {
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(AppDriver.idleUntil(() -> info.getHomeTagList(context) != null && info.getFilterList(context) != null
				&& info.getDeptList(context) != null && info.getUserDept(context) != null));
		AppDriver.advance(2000);
		Activity main = AppDriver.follow(splash);
		assertTrue(AppDriver.idleUntil(() -> list(main, R.id.home_listview).getCount() >= 2));
		return main;
	}

	/** Registers TEL through the app's own API calls and logs in as the login screen does. */
	private void login() throws Exception {
		UserVO[] user = new UserVO[1];
		UserApi.postRegistSendCode(context, TEL, "", handler(data -> { }));
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(TEL) != null));
		UserApi.postRigistUser(context, TEL, "pw1234", server.sms().lastCode(TEL), handler(data -> user[0] = JSON.parseObject(data, UserVO.class)));
		assertTrue(AppDriver.idleUntil(() -> user[0] != null));
		UserManager.getInstance().saveLoginData(context, user[0]);
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
	}

	private static ResponseHandler handler(java.util.function.Consumer<String> success) {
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
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		AppDriver.advance(100);
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {y, y - 40, y - 400, y - 400};
		for (int i = 0; i < actions.length; i++) {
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
		return ((ListVO) list.getAdapter().getItem(position)).getTitle();
	}

	/** Taps the first result (position 1, after the list's own header row) and checks the detail intent. */
	private static void openFirst(Activity search, ListView list) {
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
		assertEquals(10, feed.getCount());

		// following one department narrows the feed once the refresh row reloads it
		login();
		server.store().user(TEL).depts.add(5);
		main.findViewById(R.id.home_refresh).performClick();
		assertNotNull(main.findViewById(R.id.home_refresh_iv).getAnimation());
		assertTrue(AppDriver.idleUntil(() -> feed.getCount() == 4));

		ListVO item = (ListVO) feed.getAdapter().getItem(1);
		feed.performItemClick(null, 1, 0);
		Activity detail = AppDriver.follow(main);
		assertTrue(detail instanceof DiscoveryDetailActivity);
		Intent intent = detail.getIntent();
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
		grid.performItemClick(null, 6, 6);
		Activity tag = AppDriver.follow(main);
		assertTrue(tag instanceof TagSearchActivity);
		assertEquals("指南解读", ((TextView) tag.findViewById(R.id.title_title_tv)).getText().toString());
		ListView list = results(tag);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 11));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, mode(tag));
		pullUp(tag);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 12));
		assertEquals(PullToRefreshBase.Mode.DISABLED, mode(tag));

		// the filter bar's department list: 内分泌科 has one guide of this tag
		tag.findViewById(R.id.filter_filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView depts = popup.getContentView().findViewById(R.id.popwindows_list);
		assertEquals("内分泌科", ((com.sollaza.doctor.home.vo.DictionaryVO) depts.getAdapter().getItem(5)).getName());
		depts.performItemClick(null, 5, 5);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("糖尿病血糖监测指标解读", title(list, 1));

		// a typed keyword searches within the tag and the department
		search(tag, "血压");
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1));
		tag.findViewById(R.id.filter_filter).performClick();
		depts.performItemClick(null, 0, 0);
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("高血压基层诊疗要点解读", title(list, 1));
		openFirst(tag, list);
	}
}
