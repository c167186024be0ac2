/*
 * Downloads with java.net URLConnection and needs no setup, so init and destroy do nothing. doGet
 * opens the connection with connect and read timeouts and returns its input stream. Each failure
 * is logged and mapped to a Result code rather than thrown. It never sets totalBytes, so
 * AbstractDownloader always reports progress in kilobytes.
 */
package com.cyvotia.app146380.net;

import android.content.Context;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloader which uses java.net URL connections.
 * 
 *
 */
public class URLDownloader extends AbstractDownloader {
	/**
	 * Both timeouts are in milliseconds; the setters take effect on the next doGet.
	 */
	private int connectionTimeout = 20000;
	private int readTimeout = 20000;
	
	public URLDownloader(Context context) {
		super(context);
	}
	
	public void init(Context context){ }

	public void destroy(Context context) { }

	@Override
	protected GetResult doGet(String href, ICallback<?> callback) {
		
		GetResult result = new GetResult();
		
		try {
			LogSystem.getLogger().info("Opening URL [" + href + "]");

			URL aURL = new URL(href);
			URLConnection conn = aURL.openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(true);

			LogSystem.getLogger().info("Connecting to URL [" + href + "]");

			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			
			conn.connect();

			// The response status is not inspected here. For HTTP, getInputStream throws
			// FileNotFoundException on a 404, which becomes RESULT_FAIL_NOT_FOUND.
			result.stream = conn.getInputStream();
			result.result = Result.RESULT_SUCCESS;
		} catch (MalformedURLException e) {
			ErrorHandler.handleWarning("Invalid URL " + href, e);
			result.result = Result.RESULT_FAIL_INVALID_URL;
		} catch (SocketTimeoutException e) {
			ErrorHandler.handleWarning("Connection timeout " + href, e);
			result.result = Result.RESULT_FAIL_TIMEOUT;
		} catch (FileNotFoundException e) {
			ErrorHandler.handleWarning("Resource not found " + href, e);
			result.result = Result.RESULT_FAIL_NOT_FOUND;
		} catch (IOException e) {
			ErrorHandler.handleWarning("Connection failure " + href, e);
			result.result = Result.RESULT_FAIL_IO_ERROR;
		} 
		
		return result;
	}
	
	public final int getConnectionTimeout() {
		return connectionTimeout;
	}

	public final void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
