/*
 * Drives MainActivity end to end with Robolectric against the StubServer feeds: start-up wiring,
 * the section drawer, the ad banner, history and the back key, the status line, Flurry calls and
 * connectivity states. Each test inherits the AppTestSupport set-up and tear-down. Tests that
 * change configuration call configure() before starting the activity, so the change is in place
 * when the activity reads it. Results are read from views, from SystemManager subsystems and from
 * Robolectric's captured log under the MMAdView and FlurryAgent tags.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app146380.activity.MainActivity;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.systems.ConnectionSystem;
import com.millennialmedia.android.MMAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestSupport {

	@Test
	public void startListsSectionsShowsBannerAndOpensFirstSection() throws Exception {
		// startAndLoad returns only once the flipper shows the feed view, so the first section has
		// already been opened here.
		MainActivity activity = startAndLoad();
		SystemManager manager = SystemManager.getInstance();

		assertNotNull(manager.getDeviceSystem().getDisplayMetrics());
		assertNotNull(manager.getStorageSystem().getManager());
		assertNotNull(manager.getCacheSystem().getFeedCache());
		// The view system holds the same flipper instance that the layout inflated, not another
		// one.
		assertEquals(activity.findViewById(R.id.main_content_flipper), manager.getViewSystem().getFlipper());

		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		// Three sections are configured, and position 1 is Blog; its row must carry both the name
		// and an icon.
		assertEquals(3, sections.getAdapter().getCount());
		View blog = sections.getAdapter().getView(1, null, sections);
		assertEquals("Blog", text(blog, R.id.sectionName));
		assertNotNull(((ImageView) blog.findViewById(R.id.sectionIcon)).getDrawable());

		// With the default ad type, the banner is a plain ImageView built from the banner drawable
		// resource.
		View ad = ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(((ImageView) ad).getDrawable()).getCreatedFromResId());

		assertEquals("News", text(activity, R.id.sliderText));
		assertEquals(3, ((ListView) activity.findViewById(R.id.feedview)).getCount());
		// Opening the first section records the News url as the last history entry.
		assertEquals(NEWS, manager.getHistorySystem().getLast().url);
	}

	@Test
	public void sectionTapClosesDrawerUpdatesAdAndOpensSectionInItsView() throws Exception {
		configure();
		// Setting the ad type after configure() and before start makes the activity build an
		// MMAdView instead of the image banner.
		appConfig().setAdType("millennial");
		MainActivity activity = startAndLoad();
		// Waiting for rows means the first load is finished, so the log clear and the history
		// check below see only what the tap causes.
		waitFor(() -> ((ListView) activity.findViewById(R.id.feedview)).getChildCount() > 0);
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
		drawer.open();
		// Cleared so that entry 0 below is the ad call caused by the tap, not one left over from
		// start-up.
		ShadowLog.clear();

		tapSection(activity, 2);

		assertFalse(drawer.isOpened());
		// A section tap asks the ad view for a new ad, and the logged message carries the
		// configured ad tag.
		assertEquals("callForAd stub-ad-tag", ShadowLog.getLogsForTag("MMAdView").get(0).msg);
		waitForView(activity, R.id.albumview);
		assertEquals(PHOTOS, SystemManager.getInstance().getHistorySystem().getLast().url);
	}

	@Test
	public void backKeyGoesToPreviousLocationThenFinishes() throws Exception {
		MainActivity activity = startAndLoad();
		tapSection(activity, 2);
		waitForView(activity, R.id.albumview);

		// The first back goes from Photos to News, the previous history entry, and keeps the
		// activity alive.
		pressBack(activity);
		waitForView(activity, R.id.feedview);
		assertEquals("News", text(activity, R.id.sliderText));
		assertFalse(activity.isFinishing());

		// With no earlier entry left, back finishes the activity.
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void statusLineShowsLoadingThenProgressThenTitle() throws Exception {
		MainActivity activity = startAndLoad();
		// Records every text the status line takes, in order, while the Blog section loads.
		final List<String> shown = new ArrayList<String>();
		((TextView) activity.findViewById(R.id.sliderText)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});

		tapSection(activity, 1);
		waitFor(() -> shown.contains("Blog"));

		// The order is the loading text first, then the connecting string, then download progress,
		// and last the section title.
		assertEquals("Loading...", shown.get(0));
		assertTrue(shown.contains(activity.getString(R.string.net_connecting)));
		assertTrue(shown.get(shown.size() - 2).startsWith(activity.getString(R.string.net_downloading)));
		assertEquals("Blog", shown.get(shown.size() - 1));
	}

	@Test
	public void analyticsReachFlurryWithConfiguredIdWhileEnabled() throws Exception {
		start();
		// A reported exception reaches Flurry as onError with its message and simple class name,
		// between the session start and end.
		ErrorHandler.handleException(new IllegalStateException("broken"));
		stop();

		List<String> calls = flurryCalls();
		assertEquals("onStartSession STUB-FLURRY-ID", calls.get(0));
		assertTrue(calls.contains("onError broken IllegalStateException"));
		assertEquals("onEndSession", calls.get(calls.size() - 1));

		ShadowLog.clear();
		// With flurry.enabled set to false before start, no FlurryAgent call is logged at all.
		configure().setProperty("flurry.enabled", "false");
		start();
		ErrorHandler.handleException(new IllegalStateException("broken"));
		stop();
		assertTrue(flurryCalls().isEmpty());
	}

	@Test
	public void adTypeChoosesTheBannerAndSwitchesLeaveItOut() throws Exception {
		// Each adView() call starts and stops a new activity, so every check reads the banner
		// built from the configuration at that start.
		assertTrue(adView() instanceof ImageView);

		configure();
		appConfig().setAdType("millennial");
		assertTrue(adView() instanceof MMAdView);

		// The ads switch takes precedence over the ad type, and the container gets no child.
		configure().setProperty("ads.enabled", "false");
		assertEquals(null, adView());

		configure();
		// A null ad type also leaves the container empty.
		appConfig().setAdType(null);
		assertEquals(null, adView());
	}

	@Test
	public void connectivityBroadcastsSetStateAndLoadsFailWithoutConnection() throws Exception {
		MainActivity activity = startAndLoad();
		ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();

		// The setting is written before the broadcast so that the receiver finds airplane mode on
		// when it handles it.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		waitFor(() -> connection.getConnectionState() == ConnectionSystem.State.AIRPLANE_MODE);

		// A load started in airplane mode ends on the error page with the no-connection
		// description.
		tapSection(activity, 1);
		waitForView(activity, R.id.errorview);
		assertEquals(Result.getResultDescription(activity, Result.RESULT_FAIL_NO_CONNECTION), text(activity, R.id.error_text));

		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitFor(() -> connection.getConnectionState() == ConnectionSystem.State.CONNECTED);

		// A connectivity broadcast with EXTRA_NO_CONNECTIVITY set to true moves the state off
		// CONNECTED, even though airplane mode is now off.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		waitFor(() -> connection.getConnectionState() != ConnectionSystem.State.CONNECTED);
	}

	/**
	 * Starts and stops an activity only to read the first child of the ad container; the returned
	 * view is kept for the instanceof checks.
	 */
	private View adView() {
		MainActivity activity = start();
		View ad = ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
		stop();
		return ad;
	}

	/**
	 * Calls onKeyDown directly, so the activity's own back handling runs without going through
	 * framework key dispatch.
	 */
	private static void pressBack(MainActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Messages logged under the FlurryAgent tag, in order, one per Flurry call.
	 */
	private static List<String> flurryCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
