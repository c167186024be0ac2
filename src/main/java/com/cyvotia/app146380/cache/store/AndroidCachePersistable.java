/*
 * Stores each cacheable in its own file under the app storage path, named by getFileName, and
 * links cache events to that file. A put saves it, a get restores it and an expired removal
 * deletes it. Save and restore exceptions go to the error handler and are reported as false.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.ICacheable;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {
	/**
	 * The file is built on first use and then reused, so getFileName must already return its final
	 * value when getFile is first called.
	 */
	private File file;

	public abstract String getFileName();
	
	@Override
	public void destroy(Context context) {
		// The result of the delete is ignored.
		File file = getFile(context);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public final File getFile(Context context) {
		if (file == null) {
			File path = getFilePath(context);
			file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return file;
	}
	
	protected final File getFilePath(Context context) {
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}

	@Override
	public long getSizeInBytes(Context context) {
		long size = 0;
		File file = getFile(context);
		if (file != null && file.exists()) {
			size = file.length();
		}
		return size;
	}
	
	@Override
	public boolean onRemove(Context context, boolean expired) {
		boolean deleted = true;
		// A removal that is not for expiry keeps the file and returns true.
		if (expired) {
			File file = getFile(context);
			if (file != null && file.exists()) {
				LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				deleted = file.delete();
			}
		}
		return deleted;
	}
	
	@Override
	public boolean onPut(Context context, K key) {
		boolean success = false;
		try {
			success = save(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return success;
	}
	
	@Override
	public boolean onGet(Context context) {
		boolean success = false;
		try {
			success = restore(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return success;
	}
	
	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// A FileOutputStream replaces any earlier content of the file.
		return new FileOutputStream(getFile(context));
	}
	
	@Override
	protected InputStream getIn(Context context) throws IOException {
		return new FileInputStream(getFile(context));
	}
	
}
