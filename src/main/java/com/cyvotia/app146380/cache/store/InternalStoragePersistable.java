/*
 * Keeps the persisted object in a file with the given name in the app's private internal files
 * directory, through the Context file APIs. The name must not contain path separators, since those
 * APIs reject it.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract  class InternalStoragePersistable extends FilePersistable {
	
	private String filename;
	
	public InternalStoragePersistable(String filename) {
		this.filename = filename;
	}

	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// MODE_PRIVATE replaces any earlier file content.
		return context.openFileOutput(filename, Context.MODE_PRIVATE);
	}
	
	@Override
	protected InputStream getIn(Context context) throws IOException {
		// openFileInput throws FileNotFoundException when the file is absent, so restore throws
		// rather than returning false.
		return context.openFileInput(filename);
	}

	@Override
	public void destroy(Context context) {
		File file = getFilePath(context);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Points at the same file that the Context APIs open, so destroy can delete it.
	 */
	public final File getFilePath(Context context) {
		return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + filename);
	}
	
	public final String getName() {
		return filename;
	}
}
