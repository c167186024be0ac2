package com.cyvotia.app146380.cache.store;

import android.content.Context;

import com.cyvotia.app146380.cache.ICacheable;
import com.cyvotia.app146380.cache.TTLCache;

/**
 * Moves a whole TTLCache to and from persistent storage.
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {
	/**
	 * Restores cache from source
	 * 
	 * @param context
	 * @param cache
	 */
	public void restore(Context context, C cache) throws Exception;

	/**
	 * Saves cache to destination
	 * 
	 * @param context
	 * @param cache
	 * @throws Exception
	 */
	public void save(Context context, C cache) throws Exception;
}
