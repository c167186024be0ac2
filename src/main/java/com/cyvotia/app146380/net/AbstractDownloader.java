/*
 * Template for downloads. get() asks the subclass's doGet to open a stream and checks the masked
 * result code. On success it copies the stream into the caller's OutputStream, sending progress
 * text through the optional callback, and it closes the input stream in every case. The failure
 * codes from doGet are passed back unchanged, and an IOException becomes RESULT_FAIL_IO_ERROR. A
 * size limit and a buffer size can be set before calling get.
 */
package com.cyvotia.app146380.net;

import android.content.Context;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Abstract class which provides common resource downloading functionality
 * 
 *
 */
public abstract class AbstractDownloader implements IDownloader {
	/**
	 * This is 5 × 1024 × 1024 bytes; a value of zero or below turns the limit off in
	 * processStream.
	 */
	private long maxDataSizeBytes = 5242880; // 5MB
	private int bufferSize = 4096;
	
	private final NumberFormat numberFormat = new DecimalFormat("##0"); 
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	public AbstractDownloader(Context context) {
		this.context = context;
	}
	
	public final int get(String url, OutputStream out, ICallback<?> callback) {
		InputStream in = null;
		try {
			GetResult result = doGet(url, callback);
			// the masked status bits tell success from failure
			if ((result.result & Result.MASK) == Result.SUCCESS) {
				in = result.stream;
				if (callback != null) callback.onMessage(context.getString(R.string.net_downloading));
				return processStream(in, out, result, callback);
			} else {
				if (callback != null) callback.onMessage(context.getString(R.string.net_error));
				return result.result;
			}
		} catch (IOException e) {
			ErrorHandler.handleException(e);
			return Result.RESULT_FAIL_IO_ERROR;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}
	
	/**
	 * Copies chunks from in to out until end of stream and reports progress after each chunk.
	 * Returns RESULT_SUCCESS, or RESULT_FAIL_DATA_TOO_LARGE once the limit is passed.
	 */
	private int processStream(InputStream in, OutputStream out, GetResult getResult, ICallback<?> callback) throws IOException {
		int result = Result.RESULT_SUCCESS;
		BufferedInputStream bin = new BufferedInputStream(in, bufferSize);
		byte[] buffer = new byte[bufferSize];
		int read = 0;
		long total = 0; 
		long allBytes = getResult.totalBytes;
		while(true) {
			// A read of 0 loops again, and only -1 at end of stream ends the loop.
			read = bin.read(buffer, 0, buffer.length);
			if (read > 0) {
				LogSystem.getLogger().debug("Read [" + read + "] bytes");
				total += read;
				if (callback != null) {
					if (allBytes > 0) {
						// The percentage form is used when doGet knew the length; otherwise only a
						// kilobyte count is shown.
						callback.onMessage(getProgressMessage(allBytes, total));
					} else {
						callback.onMessage(getBytesMessage(total));
					}
				}
				// The check comes before the write, so the chunk that crosses the limit is never
				// written to out.
				if (maxDataSizeBytes > 0 && total > maxDataSizeBytes) {
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}
				LogSystem.getLogger().debug("Writing [" + read + "] bytes");
				out.write(buffer, 0, read);
			}				
			if (read < 0) {
				break;
			}
		}
		
		out.flush();
		return result;
	}
	
	private final String getProgressMessage(long total, long progress) {
		// For example, 500 of 2000 bytes gives the downloading text followed by "25%".
		return context.getString(R.string.net_downloading) + numberFormat.format((((float)progress / total * 100.0f))) + "%";
	}
	
	private final String getBytesMessage(long bytes) {
		// For example, 3072 bytes gives 3.0, formatted as "3KB".
		return context.getString(R.string.net_downloading) + bytesFormat.format((bytes / 1024.0f));
	}
	
	protected abstract GetResult doGet(String url, ICallback<?> callback)  throws IOException;
	
	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
}
