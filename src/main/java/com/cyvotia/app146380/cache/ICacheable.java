package com.cyvotia.app146380.cache;

import android.content.Context;

/**
 * An interface representing an object that can be cached. This ends up being a listener for cache events and is the general
 * API for allowing cache and lifecycle event management of an object.
 * 
 */
public interface ICacheable<K extends Comparable<K>>{
	/**
	 * Keys must be Comparable so the cache can keep them ordered.
	 */
	K getKey();
	long getSizeInBytes(Context context);
	/**
	 * Each lifecycle hook returns a boolean to report whether the event was handled.
	 */
	boolean onPut(Context context, K key);
	boolean onGet(Context context);
	boolean onRemove(Context context, boolean inShutdown);
}
