/*
 * Holds the feed made by a provider load; getData returns null until setData is called.
 */
package com.cyvotia.app146380.feed.provider;

import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

    private Feed feed;

    @Override
    public Feed getData() {
        return this.feed;
    }

    public void setData(Feed feed) {
        this.feed = feed;
    }
}
