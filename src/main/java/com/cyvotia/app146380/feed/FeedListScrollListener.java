package com.cyvotia.app146380.feed;

import android.widget.AbsListView;

/**
 * Holds back list refreshes while the list flings, and applies a held back one when the list comes
 * to rest.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reloads are allowed while idle or during a touch scroll, and held back only during a
		// fling.
		adapter.setCanReload(scrollState != SCROLL_STATE_FLING);

		// A held back reload is applied only when the list is idle. A fling that turns into a
		// touch scroll keeps it pending.
		if (scrollState == SCROLL_STATE_IDLE && adapter.isPendingReload()) {
			adapter.clearReloadPending();
			adapter.notifyDataSetChanged();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
