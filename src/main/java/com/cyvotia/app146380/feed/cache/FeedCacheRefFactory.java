/*
 * Builds a new ref whose URL is the given key and which is already linked to this cache, so its
 * loads reach the provider.
 */
package com.cyvotia.app146380.feed.cache;

import com.cyvotia.app146380.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, FeedCacheRef> {

	private FeedCache feedCache;
	
	public FeedCacheRefFactory(final FeedCache feedCache) {
		this.feedCache = feedCache;
	}
	
	@Override
	public FeedCacheRef create(String url) {
		FeedCacheRef ref = new FeedCacheRef();
		ref.setUrl(url);
		ref.setCache(this.feedCache);
		return ref;
	}

}
