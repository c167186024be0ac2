/*
 * Sets the layout first, then runs onCreate on every system, so the view system can find this
 * layout's views. It then adds an ad when ads are enabled, wires the section, feed, album and
 * error listeners, and sends the history to the first configured section. The back key steps back
 * through that history, and the other lifecycle callbacks are handed on to the system manager.
 */
package com.cyvotia.app146380.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app146380.config.AppConfig;
import com.cyvotia.app146380.config.Section;
import com.cyvotia.app146380.error.ErrorPageButtonClickListener;
import com.cyvotia.app146380.feed.FeedManager;
import com.cyvotia.app146380.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app146380.section.SectionOnClickListener;
import com.cyvotia.app146380.systems.AdSystem;

/**
 * The main screen: the content flipper with the feed, album and error views, the ad, and the
 * drawer that lists the sections. It opens the first section.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SystemManager manager = SystemManager.getInstance();
		// Must come after setContentView, because the view system looks up views of the layout
		// already set.
		manager.onCreate(this);

		AppConfig config = manager.getConfigSystem().getAppConfig();
		AdSystem adSystem = manager.getAdSystem();
		// Stays null when ads are disabled, and SectionOnClickListener is then given null.
		View ad = null;
		if (adSystem.isEnabled()) {
			ad = adSystem.createAd(this, config.getAdType());
			((ViewGroup) findViewById(R.id.ad_container)).addView(ad);
		}

		FeedManager.getInstance().loadSections(this, new SectionOnClickListener(this, ad));
		((AdapterView<?>) findViewById(R.id.feedview)).setOnItemClickListener(new FeedEntryOnClickListener(this));
		((AdapterView<?>) findViewById(R.id.albumview)).setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
		findViewById(R.id.error_button).setOnClickListener(new ErrorPageButtonClickListener(this));

		// Sections sit in a LinkedHashMap, so this is the first section in the asset's order; with
		// no sections, next() throws NoSuchElementException.
		Section first = config.getSections().values().iterator().next();
		manager.getHistorySystem().go(this, first.getUrl(), first.getSectionName(),
				manager.getViewSystem().getViewForType(first.getSectionType()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous history location; the activity finishes only when there is
		// none, and returning true keeps the platform from handling the key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!SystemManager.getInstance().getHistorySystem().goToPrevious(this)) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SystemManager.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SystemManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		// Pause and stop reach the systems before the platform's own handling; start and resume
		// reach them after it.
		SystemManager.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		SystemManager.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SystemManager.getInstance().onDestroy(this);
		super.onDestroy();
	}
}
