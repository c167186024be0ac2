package com.cyvotia.app146380.storage;

import android.content.Context;

import java.io.File;

/**
 * Interface for storage management
 */
public interface IStorageManager {

	/**
	 * Gets the app files path
	 * @param context an android context
	 * @return the root path to all app files
	 */
	public File getAppStoragePath( Context context );

}
