/*
 * Refreshes a feed list when a message arrives. If the adapter allows a reload, the list is
 * notified now; otherwise the adapter is only marked as having a reload pending.
 */
package com.cyvotia.app146380.feed.handler;

import android.os.Message;

import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.feed.AbstractFeedAdapter;
import com.cyvotia.app146380.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
	private AbstractFeedAdapter<?> adapter;

	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	
	public void handleMessage(BaseActivity activity, Message message) {
		if(adapter.isCanReload()) {
			adapter.notifyDataSetChanged();
		} else{
			adapter.markReloadPending();
		}
	}
}
