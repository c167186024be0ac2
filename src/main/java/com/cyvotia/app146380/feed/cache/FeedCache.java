/*
 * Caches feed refs by string key on an asynchronous TTL cache, with sizes, TTL and reap cycle
 * taken from system configuration in the constructor and init. Each ref stored through put is
 * linked back to this cache, which is how it reaches the feed provider set here when it loads.
 */
package com.cyvotia.app146380.feed.cache;

import android.content.Context;

import com.cyvotia.app146380.cache.async.AsyncTTLCache;
import com.cyvotia.app146380.config.SystemConfig;
import com.cyvotia.app146380.feed.provider.FeedProvider;
import com.cyvotia.app146380.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, FeedCacheRef> {

	private FeedProvider feedProvider;
	
	public FeedCache(Context context) {
		// Without these properties the cache starts at 1 entry and holds at most 200.
		super(
			context, 
			SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), 
			SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200)
		);
	}

	public final FeedProvider getFeedProvider() {
		return this.feedProvider;
	}

	public final void setFeedProvider(FeedProvider feedProvider) {
		this.feedProvider = feedProvider;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		
		this.setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
		
		// Both branches default to 5*1024*1024 = 5242880 bytes; only the property read depends on
		// whether external storage is available.
		if (StorageUtils.isExternalStorageAvailable()) this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5*1024*1024));
		else this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5*1024*1024)); // default to 5 mb of data
		this.setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1L));
	}

	@Override
	public boolean put(String key, FeedCacheRef value) {
		// Linking before delegating lets the ref's load methods call getFeedProvider on this
		// cache.
		value.setCache(this);
		return super.put(key, value);
	}

	@Override
	public boolean put(String key, FeedCacheRef value, long ttl) {
		value.setCache(this);
		return super.put(key, value, ttl);
	}

	@Override
	protected boolean ignoreLastResult() {
		return true;
	}
	
}
