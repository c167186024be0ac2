/*
 * Downloads over HTTP with the Apache client. init builds shared parameters with HTTP/1.1,
 * configured timeouts, and a thread-safe connection pool for the http, feed and https schemes. It
 * must run before doGet, and destroy shuts the pool down. doGet makes a new client on that pool
 * for each request, adds the system proxy when one is set, and maps the response or exception to a
 * Result code. A 200 response is only accepted if its declared length is within the size limit.
 */
package com.cyvotia.app146380.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader that uses the apache HTTP client  
 * 
 *
 */
public class HttpClientDownloader extends AbstractDownloader {
	
	private ThreadSafeClientConnManager manager;
	private HttpParams httpParameters;
	
	public HttpClientDownloader(Context context) {
		super(context);
	}
	
	public void init(Context context) {
		httpParameters = new BasicHttpParams();
		httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		// Both timeouts are in milliseconds, read from system config with 20000 as the default.
		int connectionTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 20000);
		int socketTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 20000);
		
		SchemeRegistry s = new SchemeRegistry();
		s.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// feed URLs are routed like plain http on port 80.
		s.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		s.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		manager = new ThreadSafeClientConnManager(httpParameters, s);
		
		// The timeouts go into the same params object that each DefaultHttpClient in doGet
		// receives.
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
	}

	public void destroy(Context context) {
		// The null check covers destroy being called without init.
		if (manager != null) {
			manager.shutdown();
		}
	}

	@Override
	protected GetResult doGet(String url, ICallback<?> callback) throws IOException {
		
		GetResult result = new GetResult();

		try {
			HttpClient client = new DefaultHttpClient(manager, httpParameters);
			
			// checking to see if we need to set the http proxy
			if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			LogSystem.getLogger().debug("Executing http get [" + url + "]");
			
			HttpGet getter = new HttpGet(url);
			
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			
			HttpResponse response = client.execute(getter);
			int status = response.getStatusLine().getStatusCode();
			
			LogSystem.getLogger().debug("Got http response [" + status + "]");
			
			if (status == HttpStatus.SC_OK) {
				long length = response.getEntity().getContentLength();
				// If the length is unknown, the entity reports -1, which passes this check.
				// totalBytes is then -1, and AbstractDownloader shows kilobytes instead of a
				// percentage. For example, 6,000,000 declared bytes exceeds the default 5,242,880
				// and is refused.
				if (length > getMaxDataSizeBytes()) {
					result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					// an answer that is not read lets its pooled connection go here
					getter.abort();
					return result;
				} else {
					result.result = Result.RESULT_SUCCESS;
					result.totalBytes = length;
					result.stream = response.getEntity().getContent();
					return result;
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				result.result = Result.RESULT_FAIL_NOT_FOUND;
				getter.abort();
				return result;
			}
			// Any status other than 200 or 404 is reported as an unknown failure.
			result.result = Result.RESULT_FAIL_UNKNOWN;
			getter.abort();
		} catch (OutOfMemoryError e) {
			result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleWarning("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ErrorHandler.handleWarning("Invalid URL " + url, e);
			result.result = Result.RESULT_FAIL_INVALID_URL;
		} catch (ConnectTimeoutException e) {
			ErrorHandler.handleWarning("Connection timeout " + url, e);
			result.result = Result.RESULT_FAIL_TIMEOUT;
		} catch (FileNotFoundException e) {
			ErrorHandler.handleWarning("Resource not found " + url, e);
			result.result = Result.RESULT_FAIL_NOT_FOUND;
		} catch (IOException e) {
			ErrorHandler.handleWarning("Connection failure " + url, e);
			result.result = Result.RESULT_FAIL_IO_ERROR;
		} 
		return result;
	}
}
