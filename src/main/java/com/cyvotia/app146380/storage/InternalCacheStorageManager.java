/*
 * Returns the app's internal cache directory, creating it if it is absent.
 */
package com.cyvotia.app146380.storage;

import android.content.Context;

import com.cyvotia.app146380.systems.LogSystem;

import java.io.File;

/**
 * Handles internal storage
 */
public class InternalCacheStorageManager implements IStorageManager {

	@Override
	public File getAppStoragePath( Context context ) {
		File path = context.getCacheDir();

		// A failed mkdirs is only logged; the path is still returned even though it may not exist.
		if( !path.exists() ) {
			if( !path.mkdirs() ) {
				LogSystem.getLogger().warn( "Failed to create cache path [" + path + "]" );
			}
		}

		return path;
	}
}
