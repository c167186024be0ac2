/*
 * Follows content from the feed list and the album grid into the screens they open:
 * WebViewActivity for an entry, with its generated HTML page and media links, and
 * AlbumImageActivity for a picture. Taps go through performItemClick. The started intent is then
 * taken from the shadow and built into a real activity with Robolectric, so the url and index
 * extras link the screens. It also checks that PatchInputStream goes on skipping when the stream
 * it wraps skips nothing.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app146380.activity.AlbumImageActivity;
import com.cyvotia.app146380.activity.MainActivity;
import com.cyvotia.app146380.activity.WebViewActivity;
import com.cyvotia.app146380.io.PatchInputStream;
import com.cyvotia.app146380.media.BufferAwareMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class EntryAndAlbumTest extends AppTestSupport {

	@Test
	public void albumGridShowsAThumbnailPerEntry() throws Exception {
		GridView grid = (GridView) openAlbum().findViewById(R.id.albumview);

		// The Photos feed has two entries, and each grid cell is an ImageView that must end up
		// holding a loaded bitmap.
		waitFor(() -> grid.getChildCount() == 2 && picture(grid.getChildAt(0)) && picture(grid.getChildAt(1)));
	}

	@Test
	public void thumbnailTapShowsThePictureWithItsCaptionAndDisposesIt() throws Exception {
		MainActivity main = openAlbum();
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		waitFor(() -> grid.getChildCount() == 2);
		// Item 0 opens the album screen for the first picture, passing its image url in the url
		// extra.
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HOST + "/images/photo1.jpg", intent.getStringExtra("url"));
		// Robolectric only records the started intent, so it is built into an activity here.
		ActivityController<AlbumImageActivity> album = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup();
		ViewFlipper flipper = (ViewFlipper) album.get().findViewById(R.id.album_flipper);
		// The flipper shows child 1 once the picture is loaded; child 2, used below, is the
		// failure page.
		waitFor(() -> flipper.getDisplayedChild() == 1);

		assertEquals("Red roofs", text(album.get(), R.id.album_caption));
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) album.get().findViewById(R.id.album_image)).getDrawable();
		album.pause().stop().destroy();
		// Destroying the screen recycles the bitmap it showed.
		assertTrue(picture.getBitmap().isRecycled());

		// Reuses the intent with a url the server does not have, to reach the failure child.
		intent.putExtra("url", HOST + "/images/missing.jpg");
		album = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup();
		ViewFlipper failed = (ViewFlipper) album.get().findViewById(R.id.album_flipper);
		waitFor(() -> failed.getDisplayedChild() == 2);
		album.pause().stop().destroy();
	}

	@Test
	public void rowTapShowsTheFormattedEntryPage() throws Exception {
		MainActivity main = startAndLoad();
		ActivityController<WebViewActivity> page = openEntry(main, 0);

		// The page is loaded with loadDataWithBaseURL, using the news directory on the server as
		// the base url; the programme link appears in the page as an absolute url.
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.get().findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		assertEquals(HOST + "/news/", loaded.baseUrl);
		assertTrue(loaded.data.contains("<p id='cyvotia-header-title'>Harbour festival opens</p>"));
		assertTrue(loaded.data.contains("<p id='cyvotia-header-author'>Ada Reporter</p>"));
		// The publication date is in the same display format as the list rows.
		assertTrue(loaded.data.contains("07 Dec 2026 9:30 AM"));
		assertTrue(loaded.data.contains("playaudio://"));
		assertTrue(loaded.data.contains("showmap://"));
		assertTrue(loaded.data.contains("<a href=\"http://localhost:8146/news/programme\">"));
		page.pause().stop().destroy();

		// Entry 2 checks the header of another item.
		page = openEntry(main, 2);
		loaded = shadowOf((WebView) page.get().findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		assertTrue(loaded.data.contains("<p id='cyvotia-header-title'>Council meets on Friday</p>"));
		page.pause().stop().destroy();
	}

	@Test
	public void entryMediaLinksPlayAudioOpenVideoAndShowTheMap() throws Exception {
		String audio = HOST + "/media/festival.mp3";
		// Registers the audio url with ShadowMediaPlayer with a duration of 1000 ms and no
		// preparation delay, so the player can prepare in the test.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity main = startAndLoad();
		ActivityController<WebViewActivity> page = openEntry(main, 0);
		WebView view = (WebView) page.get().findViewById(R.id.webview);

		// true means the WebViewClient handled the link itself; only the scheme is used, so the
		// rest of the url can be anything.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "playaudio://this-does-not-matter"));
		BufferAwareMediaPlayer player = ReflectionHelpers.getField(page.get(), "player");
		waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		// The buffering listener is read from the platform field and called directly, standing for
		// the player reporting 40 percent buffered.
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(player, 40);
		assertEquals(40, player.getBufferedPercent());

		// showmap starts a VIEW intent whose geo uri is built from the entry's coordinates.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "showmap://this-does-not-matter");
		Intent map = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:51.5,-0.12", map.getDataString());
		page.pause().stop().destroy();
		// Destroying the page releases the player, which ends in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		page = openEntry(main, 1);
		view = (WebView) page.get().findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "playvideo://this-does-not-matter");
		Intent video = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(HOST + "/media/bridge.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
		page.pause().stop().destroy();
	}

	@Test
	public void patchedSkipGoesOnPastShortSkipsAndStopsAtTheEnd() throws Exception {
		// skip() here always returns 0, which a stream is allowed to do, while read() still works.
		InputStream lazy = new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6}) {
			@Override
			public synchronized long skip(long n) {
				return 0;
			}
		};
		PatchInputStream in = new PatchInputStream(lazy);

		// PatchInputStream still reaches 4 skipped bytes when the wrapped skip gives 0, so the
		// next read is the byte 5.
		assertEquals(4, in.skip(4));
		assertEquals(5, in.read());
		// Asking for 10 with one byte left skips 1 and stops at the end, and read then returns -1.
		assertEquals(1, in.skip(10));
		assertEquals(-1, in.read());
	}

	private MainActivity openAlbum() throws Exception {
		MainActivity main = startAndLoad();
		tapSection(main, 2);
		waitForView(main, R.id.albumview);
		return main;
	}

	private static ActivityController<WebViewActivity> openEntry(MainActivity main, int index) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// A row tap opens the entry page with the feed url and the row index as extras, not the
		// entry's own link.
		list.performItemClick(list.getChildAt(index), index, index);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NEWS, intent.getStringExtra("url"));
		assertEquals(index, intent.getIntExtra("index", -1));
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}

	private static boolean picture(View cell) {
		Drawable drawable = ((ImageView) cell).getDrawable();
		// A cell counts as a picture only once its drawable is a BitmapDrawable that holds a
		// bitmap.
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
	}
}
