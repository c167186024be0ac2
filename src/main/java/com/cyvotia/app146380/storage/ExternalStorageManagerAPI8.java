package com.cyvotia.app146380.storage;

import android.content.Context;

import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    @Override
    public File getAppStoragePath( Context context ) {
		if( path == null ) {
			if( StorageUtils.isExternalStorageAvailable() ) {
				// getExternalCacheDir can return null even when storage reports as available, so
				// that case falls back to the parent.
				path = context.getExternalCacheDir();

				if( path != null && !path.exists() ) {
					if( !path.mkdirs() ) {
						LogSystem.getLogger().warn( "Failed to create cache path [" + path + "]" );
						// clear the failed path so the parent resolves its own location
						path = null;
						// path is already null here, so the parent resolves its own external path
						// instead of returning the failed one.
						path = super.getAppStoragePath( context );
					}
				}
				else if( path == null ) {
					path = super.getAppStoragePath( context );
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
