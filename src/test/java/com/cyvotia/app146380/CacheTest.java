/*
 * Checks cache expiry and reaping, least-recently-used eviction by count and by bytes, and save
 * and restore. The checks go through the FeedCache and ImageCache that CacheSystem holds, and the
 * activity is started first so that those caches exist. get() is used mostly for its effect of
 * adding an entry or making it the most recent. keySet order is read as least recent first.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.feed.cache.FeedCache;
import com.cyvotia.app146380.feed.cache.FeedCacheRef;
import com.cyvotia.app146380.image.cache.ImageCache;
import com.cyvotia.app146380.image.cache.ImageCacheRef;
import com.cyvotia.app146380.systems.CacheSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import stubs.server.StubServer;

/**
 * The cache rules, through the caches and stores as CacheSystem joins them.
 */
public class CacheTest extends AppTestSupport {

	private static final String A = HOST + "/feeds/a.rss";
	private static final String B = HOST + "/feeds/b.rss";

	@Test
	public void expiredEntriesGoWithTheirFilesAndAreReapedOnlyWhileResumed() throws Exception {
		// With the server stopped, nothing is served for A or B during the timing checks.
		StubServer.stop();
		start();
		ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
		// A 50 ms time-to-live, so that after the 80 ms sleep the first entry has expired.
		images.setDefaultTTL(50);

		ImageCacheRef first = images.get(A);
		File file = write(first.getFile(app), 10);
		Thread.sleep(80);
		// On get, an expired entry is replaced by a new ref, and the file written for the old one
		// is deleted.
		assertNotSame(first, images.get(A));
		assertFalse(file.exists());

		images.get(B);
		// Reaping every 10 ms: while paused, the 150 ms sleep covers about 15 cycles yet B stays;
		// after resume, B is reaped.
		images.setReapCycle(10);
		controller.pause();
		Thread.sleep(150);
		assertTrue(images.keySet().contains(B));
		controller.resume();
		waitFor(() -> !images.keySet().contains(B));
	}

	@Test
	public void leastRecentlyUsedEntryIsEvictedPastTheCount() throws Exception {
		configure().setProperty("feed.cache.maxCapacity", "2");
		startAndLoad();
		FeedCache feeds = SystemManager.getInstance().getCacheSystem().getFeedCache();

		// startAndLoad already holds NEWS. get(A) gives NEWS, A; get(NEWS) reorders this to A,
		// NEWS; get(B) would make three, so the least recent, A, goes, leaving NEWS, B.
		feeds.get(A);
		feeds.get(NEWS);
		feeds.get(B);
		assertEquals(Arrays.asList(NEWS, B), new ArrayList<String>(feeds.keySet()));
	}

	@Test
	public void leastRecentlyUsedEntryIsEvictedWithItsFilePastTheBytes() throws Exception {
		startAndLoad();
		FeedCache feeds = SystemManager.getInstance().getCacheSystem().getFeedCache();
		File news = feeds.get(NEWS).getFile(app);
		// The byte limit equals the size of the NEWS file, so any further bytes push the total
		// over it.
		feeds.setMaxCapacityBytes(news.length());

		// A's one byte plus the NEWS file exceed the limit; getting B then evicts NEWS, the least
		// recent, and deletes its file.
		write(feeds.get(A).getFile(app), 1);
		feeds.get(B);
		assertEquals(Arrays.asList(A, B), new ArrayList<String>(feeds.keySet()));
		assertFalse(news.exists());
	}

	@Test
	public void savedCachesComeBackAndRestoreDropsNewerEntriesButKeepsFiles() throws Exception {
		startAndLoad();
		CacheSystem caches = SystemManager.getInstance().getCacheSystem();
		FeedCache feeds = caches.getFeedCache();
		FeedCacheRef news = feeds.get(NEWS);
		feeds.get(A);
		// an entry whose url is empty is saved with an empty value
		feeds.get("");
		// The saved set is NEWS, A and the empty url; B is added only afterwards.
		caches.save(app);

		File later = write(feeds.get(B).getFile(app), 1);
		// Restore puts back the saved entries: B leaves the cache but its file stays on disk, and
		// NEWS returns as a new ref with its saved result and load time.
		caches.restore(app);

		assertEquals(Arrays.asList(NEWS, A, ""), new ArrayList<String>(feeds.keySet()));
		assertTrue(later.exists());
		FeedCacheRef restored = feeds.get(NEWS);
		assertNotSame(news, restored);
		assertEquals(Result.RESULT_SUCCESS, restored.getLastResult());
		assertEquals(news.getLastTimeLoadedFromProvider(), restored.getLastTimeLoadedFromProvider());
		// A was never loaded, so it comes back with RESULT_NEW.
		assertEquals(Result.RESULT_NEW, feeds.get(A).getLastResult());
	}

	private static File write(File file, int bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		return file;
	}
}
