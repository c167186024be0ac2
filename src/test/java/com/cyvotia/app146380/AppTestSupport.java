/*
 * Base for the app's Robolectric tests. Before each test it starts StubServer and sets a known
 * device id. After each test it takes any activity still open through pause, stop and destroy,
 * then releases the configuration. Helpers start MainActivity, tap drawer sections and poll for
 * conditions. waitFor drains the main looper between checks so that posted work runs.
 * Configuration has to be loaded with configure() and changed before start() for the activity to
 * see the change.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146380.activity.MainActivity;
import com.cyvotia.app146380.config.AppConfig;
import com.cyvotia.app146380.config.SystemConfig;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * Starts the stand-in server before each test and the app as a person would, from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/**
	 * Base of every url the tests load; the feed constants below are built on it.
	 */
	protected static final String HOST = "http://localhost:8146";
	protected static final String NEWS = HOST + "/feeds/news.rss";
	protected static final String BLOG = HOST + "/feeds/blog.atom";
	protected static final String PHOTOS = HOST + "/feeds/photos.rss";
	protected static final String DEVICE_ID = "test-device";

	protected Application app;
	protected ActivityController<MainActivity> controller;

	@Before
	public final void startServer() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID, so that values derived from the device id, such as the session
		// query, are known to the tests.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
	}

	@After
	public final void stopApp() throws Exception {
		// A test may already have stopped its activity, and stop() clears controller, so the
		// activity is not stopped twice.
		if (controller != null) {
			stop();
		}
		// Releases the configuration so that the next test starts from the shipped one, including
		// any changes made through configure().
		SystemManager.getInstance().getConfigSystem().onDestroy(app);
	}

	/**
	 * Loads the shipped configuration ahead of the start, so that the test can change it.
	 */
	protected SystemConfig configure() throws Exception {
		SystemManager.getInstance().getConfigSystem().onCreate(app);
		return SystemManager.getInstance().getConfigSystem().getSysConfig();
	}

	protected AppConfig appConfig() {
		return SystemManager.getInstance().getConfigSystem().getAppConfig();
	}

	protected MainActivity start() {
		// setup() takes the activity through create, start, resume and visible, so it is on screen
		// when this returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Starts the app and waits until the first section is shown. */
	protected MainActivity startAndLoad() throws Exception {
		MainActivity activity = start();
		waitForView(activity, R.id.feedview);
		return activity;
	}

	protected void stop() {
		// Follows lifecycle order; the controller is of no further use afterwards, which is why it
		// is set to null.
		controller.pause().stop().destroy();
		controller = null;
	}

	/** Taps a section in the drawer. */
	protected static void tapSection(Activity activity, int position) {
		((ListView) activity.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}

	protected static void waitFor(BooleanSupplier condition) throws Exception {
		// 1000 rounds of about 10 ms give a timeout of roughly ten seconds, plus the time each
		// idle and check takes.
		for (int i = 0; i < 1000; i++) {
			// Runs everything queued on the main looper before checking, so posted results are
			// visible to the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected static void waitForView(Activity activity, int viewId) throws Exception {
		waitFor(() -> shownView(activity) == viewId);
	}

	/** @return the id of the view the content flipper shows */
	protected static int shownView(Activity activity) {
		// The id of the flipper's current child, to be compared with ids such as R.id.feedview.
		return ((ViewFlipper) activity.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
