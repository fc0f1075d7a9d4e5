package com.sollaza.doctor.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Drives the app under Robolectric against the stand-in API server; shared by the start command
 * (AppStart) and the job tests.
 */
public final class AppDriver {

	private AppDriver() {
	}

	static {
		// loopj's client keeps one HttpContext for all its requests, and a request may read there
		// the connection of another that has just been released ("Connection has been shut down");
		// the splash's burst of requests meets it now and then, so loopj retries it as it does a
		// dropped connection
		AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
	}

	/** The port of the run's first server; the older Doctor_Url reads the API host once, on loading. */
	private static int port;

	/**
	 * Starts the stand-in server on a free loopback port (the first server's port again, later in
	 * the run) and points the app's API host at it.
	 */
	public static ApiServer startServer() throws IOException {
		ApiServer server = ApiServer.start(port);
		port = URI.create(server.url()).getPort();
		HostManager.setApiHost(server.url());
		return server;
	}

	/**
	 * Runs the main looper, with short real pauses for the HTTP threads, until done holds or 30 s
	 * have passed; tells which.
	 */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Ends a test's run: the answers still on their way land for 300 ms while the test's app is up,
	 * not in the next test's start, then the server stops.
	 */
	public static void stop(ApiServer server) throws InterruptedException {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.stop();
	}

	/** Waits until the current version's requests have been answered and handled (as the collected state after logging in). */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getInstance().getHttpClient().getThreadPool();
		if (!idleUntil(() -> pool.getActiveCount() == 0)) {
			throw new AssertionError("requests still running");
		}
		advance(0);
	}

	/** Lets ms of the app's clock pass, running the messages that fall due. */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Pages the guide to its end and taps the button there, as a user would. */
	public static void leaveGuide(Activity guide) {
		ViewPager pager = guide.findViewById(R.id.viewPager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		advance(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_btn);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
	}

	/** Starts, as the system would, the activity that `from` started last; null when there is none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The department tile that the word shown on it names, as a user finds it: the image under that label. */
	public static View tile(View root, String word) {
		ArrayList<View> labels = new ArrayList<>();
		root.findViewsWithText(labels, word, View.FIND_VIEWS_WITH_TEXT);
		for (View label : labels) {
			if (word.equals(((TextView) label).getText().toString())) {
				return ((ViewGroup) label.getParent()).getChildAt(0);
			}
		}
		throw new AssertionError("no tile shows " + word);
	}
}
