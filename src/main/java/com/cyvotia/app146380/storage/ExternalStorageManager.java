package com.cyvotia.app146380.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.StorageUtils;

import java.io.File;

/**
 * Handles external storage
 */
public class ExternalStorageManager extends InternalCacheStorageManager {

	protected File path = null;

	@Override
	public File getAppStoragePath( Context context ) {
		// The path is resolved once and then cached, including any fallback, for the life of this
		// instance.
		if( path == null ) {
			if( StorageUtils.isExternalStorageAvailable() ) {
				// The directory is built by hand under the external storage root rather than taken
				// from the platform.
				path = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/" );

				if( !path.exists() ) {
					if( !path.mkdirs() ) {
						LogSystem.getLogger().warn( "Failed to create cache path [" + path + "]" );
						// fall back on the internal cache path
						path = super.getAppStoragePath( context );
					}
				}
			}
			else {
				// if external isn't available, fall back on the default implementation
				path = super.getAppStoragePath( context );
			}
		}

		return path;
	}
}
