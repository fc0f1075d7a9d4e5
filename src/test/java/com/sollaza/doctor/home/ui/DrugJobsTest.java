/*
 * Drives the drug screens end to end under Robolectric against a local API server that is started
 * before each test and stopped after it. Tests reach a screen either through splash and main, or
 * by building the activity directly with the extras its caller would send. They then poll with
 * AppDriver.idleUntil until server answers show up in adapters, icons or the server's store.
 * Helpers register a user through the app's own UserApi calls and store the login in UserManager,
 * which the detail page reacts to. Pulls are made from raw touch events so that the
 * pull-to-refresh list's own paging and mode changes are exercised.
 */
package com.sollaza.doctor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.drug.ChineseDrugFragment;
import com.sollaza.doctor.home.ui.drug.DrugDetailActivity;
import com.sollaza.doctor.home.ui.drug.DrugEntranceActivity;
import com.sollaza.doctor.home.ui.drug.DrugListActivity;
import com.sollaza.doctor.home.ui.drug.WesternDrugFragment;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.search.DrugSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.PharmacopeiaTypeVO;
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

/** The drug handbook: categories, drug lists, drug detail and drug search. */
@RunWith(RobolectricTestRunner.class)
public class DrugJobsTest {

	/**
	 * The Robolectric application, used both to build intents and as the key for the UserManager
	 * and BaseInfoManager caches.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reassigned before every test; the helpers read its SMS record and its store to check what
	 * the app sent.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The returned server is what register() and the assertions query for codes, users, shares
		// and error reports.
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		// Declared to throw InterruptedException because stopping may wait on the server.
		AppDriver.stop(server);
	}

	/**
	 * Page 0 maps to the Chinese fragment and any other page to the Western one. Only a fragment
	 * whose view already exists is taken, and get() throws NoSuchElementException while none has
	 * one, so callers re-invoke this inside idleUntil instead of caching the result.
	 */
	private static ExpandableListView groups(DrugEntranceActivity entrance, int page) {
		Class<?> type = page == 0 ? ChineseDrugFragment.class : WesternDrugFragment.class;
		return entrance.getSupportFragmentManager().getFragments().stream().filter(f -> type.isInstance(f) && f.getView() != null)
				.findFirst().get().getView().findViewById(R.id.view_elistview);
	}

	/**
	 * The row is built fresh by the adapter with a null convertView, so rows that are off screen
	 * can be read too. Child rows carry medicine_chilid_name and group rows medicine_group_top_tv,
	 * and the row's own layout decides which id is read.
	 */
	private static String text(AbsListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(row.findViewById(R.id.medicine_chilid_name) != null
				? R.id.medicine_chilid_name : R.id.medicine_group_top_tv)).getText().toString();
	}

	/** Opens the group at a flat position as a tap would, and waits for its children. */
	private static void tapGroup(ExpandableListView list, int flat, int children) throws Exception {
		// The flat position counts groups and any visible children together, so the same index
		// means different rows depending on which group is open.
		list.performItemClick(null, flat, 0);
		// Passes once the flat count equals the group count plus the expected children, e.g. 4
		// groups and 3 children give 7, which holds only while exactly one such group is open.
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == list.getExpandableListAdapter().getGroupCount() + children));
	}

	@Test
	public void categoriesOpenOnTheTappedPageOneGroupAtATimeAndAChildOpensItsDrugList() throws Exception {
		// Set before the splash is built so that its start-up reads this version as the current
		// one.
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until the splash has cached the category list, the filter list and the user
		// department.
		assertTrue(AppDriver.idleUntil(() -> BaseInfoManager.getInstance().getCategoryList(context) != null
				&& BaseInfoManager.getInstance().getFilterList(context) != null && BaseInfoManager.getInstance().getUserDept(context) != null));
		// Moves the clock 2000 ms so the splash's hand-off runs; follow then returns the activity
		// the splash started.
		AppDriver.advance(2000);
		Activity main = AppDriver.follow(splash);
		main.findViewById(R.id.main_discovery).performClick();
		// Runs posted work so the discovery tab's grid has child views before getChildAt reads
		// them.
		AppDriver.advance(0);
		AbsListView grid = main.findViewById(R.id.discovery_drug_gv);
		assertEquals("西药", ((TextView) grid.getChildAt(0).findViewById(R.id.category_channel_name)).getText().toString());
		grid.getChildAt(0).findViewById(R.id.category_content_layout).performClick();
		// The cast fails with ClassCastException if the tap started any other screen.
		DrugEntranceActivity entrance = (DrugEntranceActivity) AppDriver.follow(main);

		// the western category opens the western page, its tab checked, its top categories (GET /type/200) loaded
		ViewPager pager = entrance.findViewById(R.id.medicine_catogary_vp);
		RadioGroup tabs = entrance.findViewById(R.id.medicine_category_tab);
		// Item 1 is the Western page, the same index groups() maps to WesternDrugFragment.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.id.medicine_western, tabs.getCheckedRadioButtonId());
		// Both reads go through groups() on every poll, because the fragment's view may not exist
		// yet when polling starts.
		assertTrue(AppDriver.idleUntil(() -> groups(entrance, 1).getAdapter() != null && groups(entrance, 1).getAdapter().getCount() == 4));
		ExpandableListView western = groups(entrance, 1);
		// With every group closed, flat position 1 is the second group.
		assertEquals("心血管系统用药", text(western, 1));

		// one group open at a time: opening 心血管 (3 children) then 抗感染 (3) closes the first
		tapGroup(western, 1, 3);
		// With group 1 open, flat 2 is its first child.
		assertEquals("降压药", text(western, 2));
		// Opening group 0 still gives 4 + 3 = 7 rows, so the wait alone cannot tell one open group
		// from another; the next two asserts check which one is open.
		tapGroup(western, 0, 3);
		assertTrue(western.isGroupExpanded(0));
		assertFalse(western.isGroupExpanded(1));
		// Group 0's first child now sits right under it, at flat 1.
		assertEquals("青霉素类", text(western, 1));
		// A second tap on the open group collapses it.
		western.performItemClick(null, 0, 0);
		AppDriver.advance(0);
		assertFalse(western.isGroupExpanded(0));

		// a child opens its drug list
		tapGroup(western, 1, 3);
		// Flats 0 and 1 are groups 0 and 1, and the open group's children take flats 2 to 4, so
		// flat 3 is its second child.
		western.performItemClick(null, 3, 0);
		// The shadow hands back the started intent without launching the activity.
		Intent list = shadowOf(entrance).getNextStartedActivity();
		assertEquals(DrugListActivity.class.getName(), list.getComponent().getClassName());
		// The default 0 makes a missing extra fail the assert.
		assertEquals(20202L, list.getLongExtra("drug_id", 0));

		// tabs and pager keep in step; the Chinese page loads its own top categories (GET /type/2000000)
		entrance.findViewById(R.id.medicine_chinese).performClick();
		// Checking the Chinese tab moves the pager to item 0.
		assertEquals(0, pager.getCurrentItem());
		assertTrue(AppDriver.idleUntil(() -> groups(entrance, 0).getAdapter() != null && groups(entrance, 0).getAdapter().getCount() == 3));
		assertEquals("解表剂", text(groups(entrance, 0), 0));
		// The reverse direction: moving the pager checks the matching tab.
		pager.setCurrentItem(1);
		assertEquals(R.id.medicine_western, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void defaultShowPicksTheWesternPageOnlyForShowWestern() {
		// Cases: no extra, another value, the exact upper-case value, and a fragment of it; only
		// the third expects the Western page.
		String[] shows = {null, "show_chinese", "SHOW_WESTERN", "west"};
		int[] pages = {0, 0, 1, 0};
		for (int i = 0; i < shows.length; i++) {
			Intent intent = new Intent(context, DrugEntranceActivity.class).putExtra("default_show", shows[i]);
			Activity entrance = Robolectric.buildActivity(DrugEntranceActivity.class, intent).setup().get();
			// The extra is passed as the assert message so that a failure names its case.
			assertEquals(shows[i], pages[i], ((ViewPager) entrance.findViewById(R.id.medicine_catogary_vp)).getCurrentItem());
			// The checked tab must agree with the page in every case.
			assertEquals(shows[i], pages[i] == 1 ? R.id.medicine_western : R.id.medicine_chinese,
					((RadioGroup) entrance.findViewById(R.id.medicine_category_tab)).getCheckedRadioButtonId());
		}
	}

	/** Drags the list down at its top (up at its end) by 300 px and lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// Scrolls to the end (pull-up) or the top (pull-down) in 100 px steps, at most 50, because
		// the pull is taken from the list's edge. The 20 ms advance lets each scroll settle.
		for (int i = 0; i < 50 && list.canScrollList(up ? 1 : -1); i++) {
			list.scrollListBy(up ? 100 : -100);
			AppDriver.advance(20);
		}
		long t = SystemClock.uptimeMillis();
		// Pull-up drags from y 350 to 50 and pull-down from 20 to 320, 300 px either way.
		float from = up ? 350 : 20, to = up ? 50 : 320;
		// All four events share the down time t with rising event times, and one midway move comes
		// before the final position.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		// The release starts the load; callers wait for its result themselves.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static int rows(PullToRefreshListView view) {
		// The inner ListView's adapter counts one header row, so a count of 11 means 10 data rows.
		return view.getRefreshableView().getAdapter().getCount() - 1;
	}

	@Test
	public void drugListPagesReloadsAndOpensADrug() throws Exception {
		// 20201 is the first child of the Western cardiovascular group in the test above.
		Intent intent = new Intent(context, DrugListActivity.class).putExtra("drug_id", 20201L);
		DrugListActivity activity = Robolectric.buildActivity(DrugListActivity.class, intent).setup().get();
		PullToRefreshListView list = activity.findViewById(R.id.drug_listview);
		// 降压药 holds 11 drugs: a first page of 10, then one more on pull-up, and no further pull-up
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 10));
		// BOTH while more pages may follow; after the 11th drug arrives in a short page the mode
		// drops to PULL_FROM_START, leaving only refresh.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		pull(list, true);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 11));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		// Position 11 is the 11th drug, since position 0 is the header.
		assertEquals("吲达帕胺片", text(list.getRefreshableView(), 11));

		// Pulling down reloads from the first page: 10 rows again and BOTH restored.
		pull(list, false);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 10 && !list.isRefreshing()));
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		// Position 1 is the first drug, after the header.
		PharmacopeiaTypeVO first = (PharmacopeiaTypeVO) list.getRefreshableView().getAdapter().getItem(1);
		assertEquals("苯磺酸氨氯地平片", first.getCnName());
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the drug's own id and its relative detail path, not the list's
		// id 20201.
		assertEquals(6L, detail.getLongExtra("drug_detail_id", 0));
		assertEquals("/pharmacopeia/detail/6", detail.getStringExtra("drug_detail_url"));
		assertEquals("华康制药有限公司", detail.getStringExtra("content"));
	}

	/** Registers tel on the server through the app's API; the user stays logged out. */
	private UserVO register(String tel) throws Exception {
		// The send-code handler ignores its answer; the code is read from the server's SMS record
		// instead.
		UserApi.postRegistSendCode(context, tel, null, handler(null));
		assertTrue(AppDriver.idleUntil(() -> server.sms().lastCode(tel) != null));
		// A one-slot array, because the callback must write to an effectively final local.
		UserVO[] user = new UserVO[1];
		UserApi.postRigistUser(context, tel, "abc123456", server.sms().lastCode(tel), handler(user));
		assertTrue(AppDriver.idleUntil(() -> user[0] != null));
		return user[0];
	}

	/** Stores the login as LoginActivity does; the login broadcast goes out. */
	private void logIn(UserVO user) {
		// Login data is saved before the flag is set; advance(0) runs the looper so receivers act
		// before this returns.
		UserManager.getInstance().saveLoginData(context, user);
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.TRUE);
		AppDriver.advance(0);
	}

	/**
	 * Failures are ignored, so a failed call shows up only as an idleUntil wait that returns false
	 * and fails its assertTrue.
	 */
	private static ResponseHandler handler(UserVO[] user) {
		return new ResponseHandler() {
			@Override
			public void onSuccess(String data) {
				if (user != null) {
					user[0] = JSON.parseObject(data, UserVO.class);
				}
			}

			@Override
			public void onFailure(String message) {
			}
		};
	}

	/** Opens a drug's page with the extras DrugListActivity sends. */
	private DrugDetailActivity detail(long id) {
		// drug_detail_url and url carry the same relative path; the page loads it against the
		// server's base URL, as the first detail test asserts.
		Intent intent = new Intent(context, DrugDetailActivity.class).putExtra("drug_detail_id", id).putExtra("title", "药")
				.putExtra("drug_detail_url", "/pharmacopeia/detail/" + id).putExtra("url", "/pharmacopeia/detail/" + id);
		return Robolectric.buildActivity(DrugDetailActivity.class, intent).setup().get();
	}

	private static int icon(Activity page, int id) {
		// Compares by the resource id the shadow records for the drawable, so tests check against
		// R.mipmap ids.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Dialog dialog(FragmentActivity activity, String tag) {
		// Runs posted work first so a pending dialog-fragment commit has landed; a tag with no
		// fragment gives a NullPointerException.
		AppDriver.advance(0);
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void drugDetailAsksForALoginAndLoadsItsStateOnTheLoginBroadcast() throws Exception {
		DrugDetailActivity page = detail(1);
		assertEquals(server.url() + "/pharmacopeia/detail/1", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		// While logged out the page opens a login gate together with the page.
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(gate.isShowing());
		gate.findViewById(R.id.dialog_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// this user collected drug 1 before: the login broadcast closes the gate and fetches the state
		UserVO user = register("13800000001");
		// Written straight into the store so the server reports drug 1 as collected once the page
		// asks.
		server.store().user("13800000001").collections.add("6:1");
		// Before login the page shows the uncollected icon.
		assertEquals(R.mipmap.icon_collection, icon(page, R.id.title_right_img2));
		logIn(user);
		// The gate is already closed when logIn returns, because logIn runs the looper after
		// setting the flag.
		assertFalse(gate.isShowing());
		assertTrue(AppDriver.idleUntil(() -> icon(page, R.id.title_right_img2) == R.mipmap.icon_collected));
		// The broadcast also fetches interaction data into the UserManager cache.
		assertTrue(AppDriver.idleUntil(() -> UserManager.getInstance().getInterrectData(context) != null));

		// logged out, cancelling the gate closes the page
		UserManager.getInstance().setLoginFlag(context, UserManager.LoginFlag.FALSE);
		DrugDetailActivity other = detail(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void interactionsShowInTheirDialogOrTheToastWhenTheDrugHasNone() throws Exception {
		// Logged in before the page opens, so no gate is shown.
		logIn(register("13800000002"));
		DrugDetailActivity page = detail(1);
		// The interaction dialog is only opened after this cache is filled.
		assertTrue(AppDriver.idleUntil(() -> UserManager.getInstance().getInterrectData(context) != null));
		page.findViewById(R.id.title_right_img3).performClick();
		ExpandableListView list = dialog(page, "interrect_dialog").findViewById(R.id.interrect_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("甲氨蝶呤", list.getExpandableListAdapter().getGroup(0));

		// 青霉素V钾片 has none: once its answer is in, the code's toast instead of the dialog
		DrugDetailActivity none = detail(2);
		// A 1.5 s wall-clock wait with the looper running, so drug 2's interaction answer is in
		// before the tap; only time is waited on, so the result is not asserted.
		long end = System.currentTimeMillis() + 1500;
		AppDriver.idleUntil(() -> System.currentTimeMillis() > end);
		none.findViewById(R.id.title_right_img3).performClick();
		AppDriver.advance(0);
		assertEquals("此药物暂时没有相互作用数据", ShadowToast.getTextOfLatestToast());
		// No dialog fragment is added for a drug without interactions.
		assertNull(none.getSupportFragmentManager().findFragmentByTag("interrect_dialog"));
	}

	@Test
	public void drugDetailCollectsUncollectsSharesAndReportsAnError() throws Exception {
		logIn(register("13800000003"));
		Store.User user = server.store().user("13800000003");
		DrugDetailActivity page = detail(3);
		// Each tap toggles; each wait needs both the server store and the icon to agree.
		page.findViewById(R.id.title_right_img2).performClick();
		assertTrue(AppDriver.idleUntil(() -> user.collected(6, 3) && icon(page, R.id.title_right_img2) == R.mipmap.icon_collected));
		page.findViewById(R.id.title_right_img2).performClick();
		assertTrue(AppDriver.idleUntil(() -> !user.collected(6, 3) && icon(page, R.id.title_right_img2) == R.mipmap.icon_collection));

		// share to WeChat Moments: the server records it under the drug
		page.findViewById(R.id.title_right_img).performClick();
		dialog(page, "drug_share_dialog").findViewById(R.id.share_weixin_py).performClick();
		assertTrue(AppDriver.idleUntil(() -> server.store().shares().size() == 1));
		// The share is stored under the drug's id, 3.
		assertEquals(3L, server.store().shares().get(0).getLongValue("dataId"));
		assertEquals("wechat", server.store().shares().get(0).getString("platform"));

		// error report: an empty text is refused with the code's toast, a text is posted against the drug
		page.findViewById(R.id.drug_detail_comment_layout).performClick();
		Dialog report = dialog(page, "recovery_dialog");
		((EditText) report.findViewById(R.id.comment_edit_text)).setText("  ");
		report.findViewById(R.id.comment_commit_btn).performClick();
		assertEquals("内容为空，请您填写。", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.comment_edit_text)).setText("用法用量有误");
		report.findViewById(R.id.comment_commit_btn).performClick();
		// Exactly one report, so the refused empty text posted nothing.
		assertTrue(AppDriver.idleUntil(() -> server.store().errorReports().size() == 1));
		assertEquals(3L, server.store().errorReports().get(0).getLongValue("drugId"));
		assertEquals("用法用量有误", server.store().errorReports().get(0).getString("content"));
	}

	@Test
	public void drugSearchRefusesAnEmptyKeywordPagesKeepsHistoryAndOpensADrug() throws Exception {
		// Built with no extras, so it opens on the Chinese page.
		Activity entrance = Robolectric.buildActivity(DrugEntranceActivity.class).setup().get();
		entrance.findViewById(R.id.title_right_img).performClick();
		DrugSearchActivity search = (DrugSearchActivity) AppDriver.follow(entrance);
		EditText box = search.findViewById(R.id.search_input);
		PullToRefreshListView list = search.findViewById(R.id.refresh_listView);
		// With an empty box, the search action gives the toast instead of a search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// every company name holds 有限公司: 28 drugs in pages of 10
		box.setText("有限公司");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Unlike the drug list, search starts in PULL_FROM_END: paging only, no pull-down refresh.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 10 && list.getMode() == PullToRefreshBase.Mode.PULL_FROM_END));
		pull(list, true);
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 20 && !list.isRefreshing()));
		pull(list, true);
		// 28 rows come as 10, 10 and 8; the short third page disables pulling.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 28 && list.getMode() == PullToRefreshBase.Mode.DISABLED));

		// the keyword went into the history shown under an empty box
		box.setText("");
		AbsListView history = search.findViewById(R.id.search_history_lv);
		// The history shows once the box is cleared and holds the single keyword searched.
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("有限公司", history.getAdapter().getItem(0));

		box.setText("沙坦");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Four rows: four drugs matched this keyword.
		assertTrue(AppDriver.idleUntil(() -> rows(list) == 4));
		assertEquals("缬沙坦胶囊", text(list.getRefreshableView(), 1));
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DrugDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the drug's own id, 7.
		assertEquals(7L, detail.getLongExtra("drug_detail_id", 0));
	}
}
