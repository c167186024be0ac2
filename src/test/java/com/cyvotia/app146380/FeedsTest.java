/*
 * Checks how feeds reach the screen: RSS and Atom rows with their fields and icons, the error page
 * for missing, malformed and empty feeds, and the saved feed cache across restarts. It also covers
 * list refresh held back while scrolling, the whole-download fallback, the size limit and image
 * retries. Most tests start MainActivity, which opens the News section, then either tap a section
 * or call the history system directly with a url. StubServer.hits counts requests per path, and
 * the fallback and retry numbers are checked with it.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app146380.activity.MainActivity;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.feed.AbstractFeedAdapter;
import com.cyvotia.app146380.image.cache.ImageCache;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.message.Messages;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

public class FeedsTest extends AppTestSupport {

	@Test
	public void rssRowsShowEntryFieldsIconsAndLoadedThumbnails() throws Exception {
		MainActivity activity = startAndLoad();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		// The thumbnail of row 1 is waited for because image loads can finish after the rows
		// appear.
		waitFor(() -> list.getChildCount() == 3 && thumbnail(list.getChildAt(1)) != null);

		View first = list.getChildAt(0);
		assertEquals("Harbour festival opens", text(first, R.id.entryTitle));
		assertTrue(text(first, R.id.entryDescription).startsWith("Boats and music all week."));
		assertEquals("Ada Reporter", text(first, R.id.authorName));
		// RSS dates are reformatted for display and drawn in grey, 0xFF808080 being opaque ARGB.
		assertEquals("07 Dec 2026 9:30 AM", text(first, R.id.pubDate));
		assertEquals(0xFF808080, ((TextView) first.findViewById(R.id.pubDate)).getCurrentTextColor());
		assertEquals(View.VISIBLE, first.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.entryGeoIcon).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.entryMovieIcon).getVisibility());
		assertNotNull(thumbnail(first));

		View second = list.getChildAt(1);
		assertEquals(View.VISIBLE, second.findViewById(R.id.entryMovieIcon).getVisibility());
		// Missing fields are hidden with GONE rather than shown empty: row 2 has no author, and
		// row 3 has no date, audio or image.
		assertEquals(View.GONE, second.findViewById(R.id.authorName).getVisibility());

		View third = list.getChildAt(2);
		assertEquals(View.GONE, third.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, third.findViewById(R.id.pubDate).getVisibility());
		assertNull(thumbnail(third));
	}

	@Test
	public void atomEntriesAreListed() throws Exception {
		MainActivity activity = startAndLoad();
		tapSection(activity, 1);
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		// Both the Blog title and two rows are required, because the list may still hold the News
		// rows for a moment.
		waitFor(() -> "Blog".equals(text(activity, R.id.sliderText)) && list.getChildCount() == 2);

		assertEquals("Planting tulips", text(list.getChildAt(0), R.id.entryTitle));
		assertEquals("Bulbs go in before the frost.", text(list.getChildAt(0), R.id.entryDescription));
		// Atom dates are shown as the raw timestamp, unlike the reformatted RSS dates.
		assertEquals("2026-11-20T10:00:00Z", text(list.getChildAt(0), R.id.pubDate));
		assertEquals("Cut back the roses on a dry day.", text(list.getChildAt(1), R.id.entryDescription));
	}

	@Test
	public void missingBadAndEmptyFeedsShowTheErrorPage() throws Exception {
		MainActivity activity = startAndLoad();
		// A missing path gives RESULT_FAIL_NOT_FOUND on the error page.
		assertError(activity, HOST + "/feeds/missing.rss", Result.RESULT_FAIL_NOT_FOUND);

		// the button goes to the previous location
		activity.findViewById(R.id.error_button).performClick();
		// The status line returning to News shows that the previous location was opened again.
		waitFor(() -> "News".equals(text(activity, R.id.sliderText)));
		assertEquals(R.id.feedview, shownView(activity));

		// A body that is not a feed and a feed with no entries both give RESULT_FAIL_BAD_FEED.
		assertError(activity, HOST + "/feeds/notafeed.txt", Result.RESULT_FAIL_BAD_FEED);
		assertError(activity, HOST + "/feeds/empty.rss", Result.RESULT_FAIL_BAD_FEED);
	}

	@Test
	public void errorButtonWithoutHistoryGoesBackToTheViewInTheTag() throws Exception {
		// With the server down, the first load fails, so there is no earlier location in history.
		StubServer.stop();
		MainActivity activity = start();
		waitForView(activity, R.id.errorview);

		// Without history, the click still restores the feed view and the News title.
		activity.findViewById(R.id.error_button).performClick();
		assertEquals(R.id.feedview, shownView(activity));
		assertEquals("News", text(activity, R.id.sliderText));
	}

	@Test
	public void savedFeedOpensOfflineAndIsFetchedAgainPastMaxLife() throws Exception {
		startAndLoad();
		// Load time of the News entry, kept for comparison after the restart.
		long fetched = SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS).getLastTimeLoadedFromProvider();
		stop();
		// Stopping the activity saves the feed cache as feed.cache in the cache directory.
		assertTrue(new File(app.getCacheDir(), "feed.cache").exists());

		StubServer.stop();
		MainActivity activity = start();
		waitForView(activity, R.id.feedview);
		// Offline, the entry comes back from the saved cache with the same load time, and its
		// three rows are shown from it.
		assertEquals(fetched, SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS).getLastTimeLoadedFromProvider());
		assertEquals(3, ((ListView) activity.findViewById(R.id.feedview)).getCount());
		stop();

		StubServer.start();
		// A max life of 1 ms and a 5 ms sleep make the saved copy too old, so the next start
		// fetches it again.
		configure().setProperty("feed.max.life", "1");
		Thread.sleep(5);
		startAndLoad();
		// One request to the news path after the server restart shows that the expired copy was
		// fetched again.
		assertEquals(1, StubServer.hits("/feeds/news.rss"));
	}

	@Test
	public void flingHoldsListRefreshUntilTheListRests() throws Exception {
		MainActivity activity = startAndLoad();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		AbstractFeedAdapter<?> adapter = (AbstractFeedAdapter<?>) list.getAdapter();
		// The list's scroll listener is read from the platform field so that scroll states can be
		// driven directly.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		final AtomicInteger refreshes = new AtomicInteger();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshes.incrementAndGet();
			}
		});

		// While flinging, a reload message only marks the adapter as pending and notifies no
		// observer.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		activity.getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
		waitFor(() -> adapter.isPendingReload());
		assertEquals(0, refreshes.get());

		// Coming to rest runs the pending reload once and clears the flag.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, refreshes.get());
		assertFalse(adapter.isPendingReload());
	}

	@Test
	public void droppedDownloadFallsBackToAWholeCopy() throws Exception {
		// The server drops the first news request, and the load is repeated as a whole download,
		// so the path is hit twice.
		StubServer.dropOnce("/feeds/news.rss");
		MainActivity activity = startAndLoad();

		assertEquals(3, ((ListView) activity.findViewById(R.id.feedview)).getCount());
		assertEquals(2, StubServer.hits("/feeds/news.rss"));
	}

	@Test
	public void oversizeFeedFailsWithoutFallback() throws Exception {
		// A 100-byte limit lies below the size of the news feed, so the download fails as too
		// large.
		configure().setProperty("feed.provider.maxDataSizeBytes", "100");
		MainActivity activity = start();
		waitForView(activity, R.id.errorview);

		assertEquals(activity.getString(R.string.RESULT_FAIL_DATA_TOO_LARGE), text(activity, R.id.error_text));
		// A single request shows that a too-large failure does not go on to the fallback.
		assertEquals(1, StubServer.hits("/feeds/news.rss"));
	}

	@Test
	public void failedImageIsRetriedUpToMaxAttempts() throws Exception {
		// Five requests for the same missing image each report RESULT_FAIL_NOT_FOUND, yet at two
		// hits per load the count of 6 means only three loads reached the server.
		configure().setProperty("image.cache.maxAttempts", "2");
		startAndLoad();
		ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
		String missing = HOST + "/images/missing.png";

		for (int i = 0; i < 5; i++) {
			final AtomicInteger done = new AtomicInteger();
			images.get(missing, new ICallback<ImageCacheRef>() {
				public void onComplete(ImageCacheRef ref, Integer result) {
					done.set(result);
				}

				public void onMessage(String milestone) {}
			});
			// The callback stores the result code, and the wait relies on that code not being 0.
			waitFor(() -> done.get() != 0);
			assertEquals(Result.RESULT_FAIL_NOT_FOUND, done.get());
		}
		// each load asks the primary downloader and then its fallback
		assertEquals(2 * 3, StubServer.hits("/images/missing.png"));
	}

	private static void assertError(MainActivity activity, String url, int result) throws Exception {
		// Goes straight to the url through history, titled Broken, for the feed view; on failure
		// the error view appears and the status line reads Aw Snap! instead of the title.
		SystemManager.getInstance().getHistorySystem().go(activity, url, "Broken", R.id.feedview);
		waitForView(activity, R.id.errorview);
		assertEquals(Result.getResultDescription(activity, result), text(activity, R.id.error_text));
		assertEquals("Aw Snap!", text(activity, R.id.sliderText));
	}

	private static Object thumbnail(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.entryIcon);
		// A hidden icon counts as no thumbnail, whatever drawable it still holds.
		return icon.getVisibility() == View.VISIBLE ? icon.getDrawable() : null;
	}
}
