package com.cyvotia.app146380.net;

import android.content.Context;

import com.cyvotia.app146380.event.ICallback;

import java.io.OutputStream;

/**
 * Interface which all downloaders must implement.
 * 
 *
 */
public interface IDownloader {
	/**
	 * Download a resource
	 * 
	 * @param url - the url to download
	 * @param output - the stream to write the data to
	 * @param callback - optional callback for updates
	 * @return an int result code
	 */
	public int get(String url, OutputStream output, ICallback<?> callback);
	
	/**
	 * Init the downloader
	 * 
	 * @param context
	 */
	public void init(Context context);
	
	/**
	 * Cleanup the downloader
	 * 
	 * @param context
	 */
	public void destroy(Context context);
}
