/*
 * Places the disk store's single file in the app storage path given by the storage system, under
 * the name passed to the constructor.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.ICacheable;
import com.cyvotia.app146380.cache.TTLCache;

import java.io.File;

public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends
        DiskCacheStore<K, T, C> {
	public AndroidCacheStore(String name) {
		super(name);
	}

	@Override
	public File getStorePath(Context context) {
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}
}
