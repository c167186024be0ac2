package com.cyvotia.app146380.net;

import android.content.Context;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloader which forwards to a primary downloader, then
 * if that fails falls back to a secondary downloader. 
 * 
 *
 */
public class FallbackDownloader implements IDownloader {
	private IDownloader primary;
	private IDownloader secondary;
	
	public FallbackDownloader(IDownloader primary, IDownloader secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
	
	public int get(String url, OutputStream out, ICallback<?> callback) {
		// This failure code stays in place when the primary throws instead of returning.
		int result = Result.RESULT_FAIL_UNKNOWN;
		try {
			result = primary.get(url, out, callback);
		} catch (Exception e) {
			// shouldn't happen, but just in case
			ErrorHandler.handleException(e);
		}
		
		// fall back on failure, except when the data is too big or memory ran out
		if (((result & Result.MASK) == Result.RESULT_FAIL) &&
		    result != Result.RESULT_FAIL_DATA_TOO_LARGE &&
		    result != Result.RESULT_FAIL_OUT_OF_MEMORY ) {
			// The secondary writes to the same out stream, so a file is emptied first of any bytes
			// the primary wrote before it failed.
			LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			if (out instanceof FileOutputStream) {
				try {
					((FileOutputStream) out).getChannel().truncate(0);
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
			result = secondary.get(url, out, callback);
		}
		
		return result;
	}

	public void init(Context context) {
		primary.init(context);
		secondary.init(context);
	}

	/**
	 * Both downloaders are torn down in the same order they were set up.
	 */
	public void destroy(Context context) {
		primary.destroy(context);
		secondary.destroy(context);
	}
}
