/*
 * Reports whether external storage is mounted. Only the MEDIA_MOUNTED state counts, so read-only,
 * removed or unmounted media return false.
 */
package com.cyvotia.app146380.util;

import android.os.Environment;

public final class StorageUtils {
	
	public static final boolean isExternalStorageAvailable() {
	    boolean mExternalStorageWriteable = false;
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageWriteable = true;
	    }
	    
	    return mExternalStorageWriteable;
	}
}
