/*
 * Drives each older start screen under Robolectric against a local ApiServer that is started fresh
 * for every test, checking which screens the app passes through and what login state it leaves
 * behind. The run helper builds the first activity, then advances the scheduler clock and asks
 * AppDriver.follow for the next started activity, recording simple class names until none follows.
 * The final screen lands in the shared last field, which each test inspects afterwards. saveLogin
 * registers the number over plain HTTP and writes the saved login and guide flag, so it must come
 * before run for that login to count.
 */
package com.sollaza.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sollaza.doctor.home.activity.LoadingActivity;
import com.sollaza.doctor.home.activity.fragment.HomeFragment_1;
import com.sollaza.doctor.home.order.activity.LaunchActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.ui.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** The start of each older program, with and without a saved login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {
	/**
	 * The side menu name asserted below, 医生1111, ends in the last four digits of this number.
	 */
	private static final String TEL = "13900001111";
	private ApiServer server;
	/**
	 * Overwritten on every step of run, so after it returns this holds the screen the app settled
	 * on.
	 */
	private Activity last;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	@Test
	public void loadingShowsTheGuideOnFirstRunThenTheLoginScreen() throws Exception {
		// No saveLogin has run, so the guide flag is unset and run must pass through GuideActivity
		// via leaveGuide.
		assertEquals(List.of("LoadingActivity", "GuideActivity", "LoadingActivity", "Doctor_LoginActivity"), run(LoadingActivity.class));
		// the guide is seen: the next start goes straight on
		assertEquals(List.of("LoadingActivity", "Doctor_LoginActivity"), run(LoadingActivity.class));
	}

	@Test
	public void loadingWithASavedLoginOpensMainActityOnItsHomeTab() throws Exception {
		saveLogin("pass123");
		assertEquals(List.of("LoadingActivity", "MainActity"), run(LoadingActivity.class));
		// tab1 is the tag the home fragment is found under; the other tabs are looked up by tab2,
		// tab3 and tab5.
		Fragment home = ((FragmentActivity) last).getSupportFragmentManager().findFragmentByTag("tab1");
		assertTrue(home instanceof HomeFragment_1 && home.isVisible());
		// its recommend page: the first department's feed
		ViewPager pager = home.getView().findViewById(R.id.pager);
		assertTrue(AppDriver.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
		View page = pager.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Keeps the child whose left edge equals the pager's scroll offset, the page on
			// screen; with scrollX 0 that is the child at left 0, and child 0 stays the fallback.
			page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
		}
		ListView feed = ((PullToRefreshListView) page.findViewById(R.id.rotate_header_list_view)).getRefreshableView();
		// A count above the header count means at least one feed row arrived, not just headers.
		assertTrue(AppDriver.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > feed.getHeaderViewsCount()));
		// the other tabs: information, professional content, courses
		int[] buttons = {R.id.actionButton2, R.id.actionButton3, R.id.actionButton5};
		String[] tags = {"tab2", "tab3", "tab5"};
		for (int i = 0; i < buttons.length; i++) {
			last.findViewById(buttons[i]).performClick();
			// Advancing by zero runs tasks already due, so the tab switch has applied before
			// visibility is read.
			AppDriver.advance(0);
			Fragment tab = ((FragmentActivity) last).getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertTrue(tags[i], tab.isVisible() && !home.isVisible());
		}
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
		assertEquals(String.valueOf(server.store().user(TEL).id), prefs().getString("id", ""));
	}

	@Test
	public void loadingWithAStalePasswordClearsTheLoginAndAsksForIt() throws Exception {
		// Saves a password that differs from the registered pass123.
		saveLogin("changed");
		assertEquals(List.of("LoadingActivity", "Doctor_LoginActivity"), run(LoadingActivity.class));
		// A null default would show a removed key; the empty string shows the id was overwritten
		// with "".
		assertEquals("", prefs().getString("id", null));
	}

	@Test
	public void launchOpensTheHomeScreenWithOrWithoutASavedLogin() throws Exception {
		assertEquals(List.of("LaunchActivity", "Homefregment"), run(LaunchActivity.class));
		assertEquals("拇指医学院", ((TextView) last.findViewById(R.id.title)).getText().toString());
		assertEquals("", prefs().getString("id", ""));

		saveLogin("pass123");
		assertEquals(List.of("LaunchActivity", "Homefregment"), run(LaunchActivity.class));
		assertEquals(String.valueOf(server.store().user(TEL).id), prefs().getString("id", ""));
		assertEquals(TEL, DoctorDataPersistence.mDoctorLoginBean.getTel());
		// logged in, the home screen has its side menu with the user's name
		assertEquals("医生1111", ((TextView) last.findViewById(R.id.name)).getText().toString());
		// and its department panel shows the followed departments in full colour
		server.store().user(TEL).depts.add(3); // 消化内科, the older 消化科 (02)
		last.findViewById(R.id.classification).performClick();
		View panel = last.findViewById(R.id.reltt);
		// Waits because the panel updates only after the app fetches the followed departments,
		// which now include the one just added.
		assertTrue(AppDriver.idleUntil(() -> shadowOf(panel.findViewById(R.id.department02).getBackground()).getCreatedFromResId() == R.drawable.department02_n));
		assertEquals(R.drawable.department01_y, shadowOf(panel.findViewById(R.id.department01).getBackground()).getCreatedFromResId());
	}

	/** Registers TEL with password pass123 and saves it in the older login store with pwd. */
	private void saveLogin(String pwd) throws Exception {
		get("user/generateValidateCode.action?cellnumber=" + TEL);
		get("user/register.action?cellnumber=" + TEL + "&onePass=pass123&twoPass=pass123&validateCode=" + server.sms().lastCode(TEL));
		// commit writes synchronously, so the values are on disk before run starts the app.
		prefs().edit().putString("tel", TEL).putString("password", pwd).commit();
		// Marks the guide as seen so the start skips GuideActivity.
		context().getSharedPreferences("guide_config", 0).edit().putBoolean("first_time", false).commit();
	}

	private void get(String path) throws Exception {
		// Opening the stream sends the GET; the body is ignored and a failed request throws.
		new URL(server.url() + "/" + path).openStream().close();
	}

	/** Starts first and follows the app, its clock running, until it settles; the screens reached. */
	private List<String> run(Class<? extends Activity> first) throws Exception {
		List<String> screens = new ArrayList<>();
		Activity screen = Robolectric.buildActivity(first).setup().get();
		while (screen != null) {
			screens.add(screen.getClass().getSimpleName());
			last = screen;
			Activity next = null;
			// At most 60 steps of 50 ms of app time, 3000 ms in all; the short real sleep lets
			// HTTP threads outside the scheduler make progress.
			for (int time = 0; time < 3000 && next == null; time += 50) {
				AppDriver.advance(50);
				Thread.sleep(20);
				next = AppDriver.follow(screen);
			}
			// The guide moves on only when left through AppDriver.leaveGuide, so the clock alone
			// never leaves it.
			if (next == null && screen instanceof GuideActivity) {
				AppDriver.leaveGuide(screen);
				next = AppDriver.follow(screen);
			}
			screen = next;
		}
		return screens;
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static android.content.SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the login store is the preferences file named "id".
		return context().getSharedPreferences("id", 0);
	}
}
