/*
 * Robolectric tests for app start and the main screen's tabs, each against a fresh ApiServer.
 * splash launches SplashActivity and waits until BaseInfoManager has cached six base lists. It
 * then checks that the splash finishes only after its 2 s delay and returns the screen the splash
 * started. Whether that is the guide or the main screen depends on whether UserManager holds a
 * current version. A test that runs the splash twice therefore gets the guide first and the main
 * screen after leaveGuide records the version.
 */
package com.sollaza.doctor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.sollaza.doctor.home.AppDriver;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.DictionaryVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Base data shared with the splash; the tabs' adapters are sized against these cached lists.
	 */
	private final BaseInfoManager info = BaseInfoManager.getInstance();
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() throws InterruptedException {
		AppDriver.stop(server);
	}

	/** Launches the splash, waits until it has cached the base data, lets its 2 s pass and follows it. */
	private Activity splash() throws Exception {
		// Nothing is stored beforehand, so the splash runs logged out and picks the next screen
		// from the stored version.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// All six lists must be cached before the delay runs, as the later screens read them.
		assertTrue(AppDriver.idleUntil(() -> info.getHomeTagList(context) != null && info.getFilterList(context) != null
				&& info.getCategoryList(context) != null && info.getSectionsMap(context) != null
				&& info.getPositionList(context) != null && info.getUserDept(context) != null));
		// The splash is still open after the data arrives; only its timer ends it.
		assertFalse(splash.isFinishing());
		AppDriver.advance(2000);
		// After 2000 ms the splash has started the next screen and finished.
		assertTrue(splash.isFinishing());
		return AppDriver.follow(splash);
	}

	private static ListAdapter adapter(Activity activity, int id) {
		return ((AbsListView) activity.findViewById(id)).getAdapter();
	}

	@Test
	public void firstRunGoesThroughTheGuideLaterRunsStraightToMain() throws Exception {
		// No version is stored on a first run, so the splash opens the guide.
		Activity guide = splash();
		assertTrue(guide instanceof GuideActivity);
		assertFalse(info.getDeptList(context).isEmpty());
		assertFalse(info.getGenderList(context).isEmpty());

		// the button on the guide's last page records the installed version and opens the main screen
		AppDriver.leaveGuide(guide);
		// Leaving the guide stores the installed version code, which makes the next splash skip
		// the guide.
		assertEquals(VersionUtil.getVersionCode(context), UserManager.getInstance().getCurrentVersion(context));
		Activity main = AppDriver.follow(guide);
		assertTrue(main instanceof MainActivity);

		// the home tab shows the cached tags and the server's feed
		List<DictionaryVO> tags = info.getHomeTagList(context);
		ListAdapter tagAdapter = adapter(main, R.id.home_channel_view);
		assertEquals(tags.size(), tagAdapter.getCount());
		assertEquals(tags.get(0).getName(), ((DictionaryVO) tagAdapter.getItem(0)).getName());
		assertTrue(AppDriver.idleUntil(() -> adapter(main, R.id.home_listview).getCount() > 0));

		// The second splash in the same test sees the stored version and goes straight to the main
		// screen.
		assertTrue(splash() instanceof MainActivity);
	}

	private static void tab(FragmentActivity main, int button, String tag) {
		main.findViewById(button).performClick();
		AppDriver.advance(0);
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, fragment);
		assertTrue(tag, fragment.isVisible());
	}

	@Test
	public void eachTabShowsItsFragmentAndBackTwiceExits() throws Exception {
		// Storing the version first skips the guide, so splash returns the main screen.
		UserManager.getInstance().setCurrentVersion(context, VersionUtil.getVersionCode(context));
		FragmentActivity main = (FragmentActivity) splash();

		tab(main, R.id.main_discovery, "DISCOVERY_FRAGMENT");
		assertEquals(info.getDeptList(context).size(), adapter(main, R.id.discovery_department_gv).getCount());
		assertEquals(info.getCategoryList(context).size(), adapter(main, R.id.discovery_drug_gv).getCount());
		// Only the chosen tab's fragment is visible; the home one is hidden.
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT").isVisible());

		tab(main, R.id.main_course, "COURSE_FRAGMENT");
		assertEquals(info.getDeptList(context).size(), adapter(main, R.id.course_category_gridview).getCount());
		assertTrue(AppDriver.idleUntil(() -> adapter(main, R.id.course_hot_gridview).getCount() > 0));

		tab(main, R.id.main_mime, "MINE_FRAGMENT");
		// logged out: the login prompt lies over the page
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_include_ll).getVisibility());

		tab(main, R.id.main_home, "HOME_FRAGMENT");
		// The first back press does not leave the main screen.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// The second back press finishes it.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
