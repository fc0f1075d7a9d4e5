package com.sollaza.doctor.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.ui.GuideActivity;
import com.sollaza.doctor.home.ui.SplashActivity;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.ListVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The start command (see README), not a test: the default test run leaves it out. It starts the
 * stand-in API server, launches SplashActivity (or the first screen named by -Dstart, e.g.
 * activity.LoadingActivity or order.activity.LaunchActivity for the older versions) under
 * Robolectric with the API host pointed at the server, follows the app, its clock running in step
 * with real time, to the screen it settles on (paging through the guide as a user would) and
 * prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ApiServer server = AppDriver.startServer();
		System.out.println("API server at " + server.url());
		String start = System.getProperty("start", "");
		Class<? extends Activity> first = start.isEmpty() ? SplashActivity.class
				: Class.forName("com.sollaza.doctor.home." + start).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(first).setup().get();
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getSimpleName());
			Activity next = null;
			for (int time = 0; time < 3000 && next == null; time += 50) {
				AppDriver.advance(50);
				Thread.sleep(50);
				next = AppDriver.follow(screen);
			}
			if (next == null && screen instanceof GuideActivity) {
				System.out.println("  pages to the end of the guide and taps 立即体验");
				AppDriver.leaveGuide(screen);
				next = AppDriver.follow(screen);
			}
			if (next == null) {
				break;
			}
			screen = next;
		}
		System.out.println("settled on " + screen.getClass().getSimpleName());
		if (!start.isEmpty() && screen instanceof FragmentActivity && ((FragmentActivity) screen).getSupportFragmentManager().getFragments() != null) {
			AppDriver.advance(0);
			for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
				System.out.println("tab: " + f.getClass().getSimpleName() + (f.isHidden() ? " (hidden)" : ""));
			}
		}
		AbsListView feed = screen.findViewById(R.id.home_listview);
		if (feed != null) {
			AppDriver.idleUntil(() -> feed.getAdapter().getCount() > 0);
			System.out.println("tab: " + ((TextView) screen.findViewById(R.id.title_title_tv)).getText());
			ListAdapter tags = ((AbsListView) screen.findViewById(R.id.home_channel_view)).getAdapter();
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < tags.getCount(); i++) {
				names.append(" ").append(((DictionaryVO) tags.getItem(i)).getName());
			}
			System.out.println("tags:" + names);
			System.out.println("feed:");
			for (int i = 0; i < feed.getAdapter().getCount(); i++) {
				ListVO item = (ListVO) feed.getAdapter().getItem(i);
				System.out.println("  [" + item.getTypeName() + "] " + item.getTitle() + " (" + item.getDepartmentName() + ")");
			}
		}
		server.stop();
	}
}
