/*
 * Binds a feed that has finished loading to its list. The message gives the feed url and the id of
 * the list view. The feed is looked up in the feed cache by that url, and a scroll listener over
 * the adapter is attached to the list. When a cached feed is found, the adapter gets the feed, url
 * and entries, and the view id given to the constructor is shown; otherwise the error view is
 * shown.
 */
package com.cyvotia.app146380.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.feed.AbstractFeedAdapter;
import com.cyvotia.app146380.feed.FeedListScrollListener;
import com.cyvotia.app146380.feed.cache.FeedCacheRef;
import com.cyvotia.app146380.feed.components.FeedEntry;
import com.cyvotia.app146380.message.IMessageHandler;
import com.cyvotia.app146380.message.Messages;
import com.cyvotia.app146380.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {

    private FeedListScrollListener listener;
    private AbstractFeedAdapter<?> feedAdapter;
    private int viewId;

    /**
     * viewId is the screen shown after a successful bind; the list view itself comes from each
     * message.
     */
    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        Bundle data = message.getData();
        String url = data.getString(Messages.KEY_URL);
        int listView = data.getInt(Messages.KEY_VIEW);

        LogSystem.getLogger().info("Feed ["+url+"] loaded");
        AbsListView view = (AbsListView) activity.findViewById(listView);

        FeedCacheRef feedCacheRef = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url);

        // Each message makes a new listener that replaces the earlier one, and it is attached
        // before the cache check, so the list gets it even when the error view follows.
        listener = new FeedListScrollListener(feedAdapter);
        view.setOnScrollListener(listener);

        if(feedCacheRef != null && feedCacheRef.getFeed() != null) {
            feedAdapter.setFeed(feedCacheRef.getFeed());
            feedAdapter.setUrl(url);
            List<FeedEntry> entries = feedCacheRef.getFeed().getEntries();

            // Entries are set, the adapter reset and the list notified only for a non-empty list.
            // With null or no entries, a warning is logged, but the adapter is still attached and
            // the view shown.
            if(entries != null && entries.size() > 0) {
                feedAdapter.setEntries(entries);
                feedAdapter.reset();
                feedAdapter.notifyDataSetChanged();
            } else {
                LogSystem.getLogger().warn("No entries for feed ["+url+"]");
            }

            view.setAdapter(feedAdapter);
            SystemManager.getInstance().getViewSystem().showView(viewId);
        } else {
            LogSystem.getLogger().error("No reference for feed ["+url+"]");
            SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
        }
    }
}
