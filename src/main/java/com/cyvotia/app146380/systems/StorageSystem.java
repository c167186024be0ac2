/*
 * Holds the storage manager, choosing its implementation by the running Android version when
 * created and dropping it on destroy.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app146380.storage.ExternalStorageManager;
import com.cyvotia.app146380.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app146380.storage.IStorageManager;

public final class StorageSystem extends BaseSystem {

	private IStorageManager manager;
	
	@Override
	protected void doOnCreate(Context context) throws Exception {
		// The null check keeps an existing manager if doOnCreate runs again before doOnDestroy;
		// after destroy, getManager returns null until the next create.
		if (manager == null) {
			
			// API level 8 (FROYO) or later selects the API 8 storage manager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				manager = new ExternalStorageManagerAPI8();	
			} else {
				manager = new ExternalStorageManager();
			}
		}
	}

	@Override
	protected void doOnDestroy(Context context)
			throws Exception {
		manager = null;
	}
	
	public IStorageManager getManager() {
		return manager;
	}
}
