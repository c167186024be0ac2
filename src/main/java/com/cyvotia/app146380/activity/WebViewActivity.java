/*
 * Finds the feed in the feed cache by the intent's url and picks the entry at the intent's index.
 * The entry is formatted as HTML and loaded against the feed's base url. Links with the playaudio,
 * playvideo and showmap schemes are caught by the web view client, which streams the audio into
 * one lazily made player, or starts an activity for the video or a geo location. The player is
 * released when the activity is destroyed.
 */
package com.cyvotia.app146380.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.feed.FeedFormatter;
import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.media.BufferAwareMediaPlayer;
import com.cyvotia.app146380.message.Messages;

import java.io.IOException;

/**
 * Shows one feed entry, formatted by FeedFormatter, in a web view. The page's media links play the
 * entry's audio, open its video, or show its place on a map.
 */
public class WebViewActivity extends BaseActivity {

	private FeedEntry entry;

	private BufferAwareMediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// The cache is asked for the feed by the url the caller put in the intent.
		Feed feed = SystemManager.getInstance().getCacheSystem().getFeedCache()
				.get(getIntent().getStringExtra(Messages.KEY_URL)).getFeed();
		// Without an index extra the first entry, index 0, is shown.
		entry = feed.getEntries().get(getIntent().getIntExtra(Messages.KEY_INDEX, 0));

		WebView view = (WebView) findViewById(R.id.webview);
		view.setWebViewClient(new MediaLinkClient());
		// Given the feed's base url, relative links and images in the formatted HTML resolve
		// against the feed.
		view.loadDataWithBaseURL(feed.getBaseUrl(), new FeedFormatter().format(this, entry), "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		// Releasing and nulling the player frees the media resources it holds.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	private void playAudio() {
		// The player is made only once; later taps on the audio link leave it as it is, even when
		// its preparation failed.
		if (player == null) {
			player = new BufferAwareMediaPlayer();
			// The buffered percent is kept on the player itself, so anything holding the player
			// can read it.
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					((BufferAwareMediaPlayer) mp).setBufferedPercent(percent);
				}
			});
			// prepareAsync returns at once; playback starts only from this callback, once
			// preparation is done.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			try {
				player.setDataSource(entry.getPlayableAudioUrl());
				player.prepareAsync();
			} catch (IOException e) {
				// A failed data source is reported, and the player stays in place without playing.
				ErrorHandler.handleException(e);
			}
		}
	}

	/**
	 * Handles the media links of the page; any other link loads in the web view.
	 */
	private final class MediaLinkClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the web view from loading a media link itself; returning false
			// lets any other link load in the view.
			if (url.startsWith("playaudio://")) {
				playAudio();
			} else if (url.startsWith("playvideo://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), "video/*");
				startActivity(intent);
			} else if (url.startsWith("showmap://")) {
				// Builds a URI such as geo:48.85,2.35 from the entry's latitude and longitude
				// strings, as they stand.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + entry.getGeoPointLat() + "," + entry.getGeoPointLong())));
			} else {
				return false;
			}
			return true;
		}
	}
}
