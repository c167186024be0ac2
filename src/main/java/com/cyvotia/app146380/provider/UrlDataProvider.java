/*
 * Fetches a providable's URL through an IDownloader into a local temp file, then lets a subclass
 * parse that file into a result object. getData drives the flow: the subclass supplies the temp
 * file and an empty result, and the downloader writes the body and returns the status code. Only a
 * success status leads to loadFromStream, and parse exceptions are mapped to failure codes on the
 * result. Otherwise the temp file is deleted. init and destroy pass through to the downloader.
 */
package com.cyvotia.app146380.provider;

import android.content.Context;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.net.IDownloader;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T,P,R> {
	
	private IDownloader downloader;
	
	public UrlDataProvider(IDownloader downloader) {
		this.downloader = downloader;
	}
	
	
	public void init(Context context) {
		downloader.init(context);
	}

	public R getData(Context context, P providable, ICallback<?> cb) {
        final String url = providable.getUrl();
		final R dataSet = createResult();

        final File tempFile = getLocalTempFileForDownload(context, providable);
        OutputStream out = null;
        try {
            LogSystem.getLogger().info("Writing data to " + tempFile.getAbsolutePath());
            // If the temp file cannot be opened for writing, the download is skipped and the
            // status becomes RESULT_FAIL_IO_ERROR.
            out = new FileOutputStream(tempFile);
            dataSet.setResult(downloader.get(url, out, cb));
        } catch (FileNotFoundException e) {
            ErrorHandler.handleException(e);
            dataSet.setResult(Result.RESULT_FAIL_IO_ERROR);
        } finally {
            // The output stream is closed here, before the same file is reopened for parsing
            // below.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ErrorHandler.handleException(e);
                }
            }
        }

        InputStream in = null;
        // only parse the downloaded file when the result code flags a success
        if((dataSet.getResult() & Result.MASK) == Result.SUCCESS) {
            try {
                        in = new FileInputStream(tempFile);
                        // loadFromStream fills dataSet in place; the status set by the download
                        // stays unless one of the catches below overrides it.
                        loadFromStream(context, dataSet, providable, in);
                    } catch (SAXException ex) {
			            dataSet.setResult(Result.RESULT_FAIL_BAD_FEED);
                        ErrorHandler.handleException(ex);
                    } catch (DOMException ex) {
			            dataSet.setResult(Result.RESULT_FAIL_BAD_FEED);
                        ErrorHandler.handleException(ex);
                    } catch (ParserConfigurationException ex){
			            dataSet.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
                        ErrorHandler.handleException(ex);
                    }catch(Exception ex) {
                        ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), ex);
                        dataSet.setResult(Result.RESULT_FAIL_IO_ERROR);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                ErrorHandler.handleException(e);
                            }
                        }
                    }
        } else {
            LogSystem.getLogger().debug("Removing file due to error");
            // Only a failed download removes the file; after a successful parse the temp file
            // stays on disk.
            if(tempFile.exists()) {
                tempFile.delete();
            }
        }
		
		return dataSet;
	}

	public void destroy(Context context) {
		if(downloader!=null) {
			downloader.destroy(context);
		}
	}
	
	/**
	 * The returned file is written and then read within one getData call.
	 */
	public abstract File getLocalTempFileForDownload(Context ctx, P providable);
	
	public abstract R createResult();
	/**
	 * Called only after a successful download; SAXException and DOMException become
	 * RESULT_FAIL_BAD_FEED, and ParserConfigurationException becomes RESULT_FAIL_INTERNAL_ERROR.
	 */
	public abstract void loadFromStream(Context ctx, R result, P providable, InputStream in) throws Exception;
}
