/*
 * Holds one cached feed and loads it from a local file or from the owning cache's feed provider,
 * returning each outcome as a Result code. Both load paths read the provider through the cache
 * link, so setCache must run first, as FeedCache.put and FeedCacheRefFactory.create do. The feed
 * counts as loaded until onRemove clears it, and save writes nothing.
 */
package com.cyvotia.app146380.feed.cache;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.cache.remote.RemoteCachePersistable;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.feed.components.Feed;
import com.cyvotia.app146380.feed.provider.FeedProviderResult;
import com.cyvotia.app146380.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FeedCacheRef extends RemoteCachePersistable {

	private Feed feed;		// feed null if not available
	private FeedCache cache;
	private String title; // the name of the feed used by the user
	
	public FeedCacheRef() {}
	
	public Feed getFeed() {
		return this.feed;
	}
	
	@Override
	public boolean isDataLoaded(Context context) {
		return this.feed != null;
	}
	
	/**
	 * File may not exist on disk but we should now 
	 * record this as a successful load.
	 */

	@Override
	public boolean save(Context context) throws Exception {
		return true;
	}

	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
		int retVal;
		
		File file = this.getFile(context);
		LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				// Parsing goes through the provider's reader, so both the cache and its provider
				// must already be set.
				this.feed = this.cache.getFeedProvider().getReader().read(in);
				// A parsed feed with no entries is reported as not found.
				if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
					retVal = Result.RESULT_SUCCESS_FILE;
					// test max acceptable age
					long maxFeedLife = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1L);
					// The limit is in milliseconds, and zero or less turns the check off; e.g.
					// with 3600000 and a file modified 7200000 ms ago, diff exceeds it and the
					// result is RESULT_SUCCESS_EXPIRED while the feed is still kept.
					if (maxFeedLife > 0) {
						long feedFileAge = file.lastModified();
						long currentTime = System.currentTimeMillis();
						long diff = currentTime - feedFileAge;
						if (diff > maxFeedLife) {
							retVal = Result.RESULT_SUCCESS_EXPIRED;
						}
					}
				} else {
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
			} catch(FileNotFoundException e) {
				// This catch must stay ahead of the IOException one, since Java rejects a subclass
				// catch placed after its superclass.
				retVal = Result.RESULT_FAIL_NOT_FOUND;
				ErrorHandler.handleException(e);
			} catch(SAXException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch(DOMException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch(ParserConfigurationException e) {
				retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
				ErrorHandler.handleException(e);
			} catch(IOException e) {
				retVal = Result.RESULT_FAIL_IO_ERROR;
				ErrorHandler.handleException(e);
			} catch (Exception e) {
				retVal = Result.RESULT_FAIL_UNKNOWN;
				ErrorHandler.handleException(e);
			} finally {
				if (in != null) {
					// The stream is closed on every path, and a close failure is only reported,
					// leaving retVal as set.
					try { in.close(); }
					catch(IOException e) { ErrorHandler.handleException(e); }
				}
			}
		} else {
			LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
			retVal = Result.RESULT_FAIL_NOT_FOUND;
		}
		
		return retVal;
	}

	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		int retVal;
		
		if (this.cache.getFeedProvider() != null) {
			// The provider's code stands unless it returns data, and then the entry check replaces
			// it; e.g. data with no entries gives RESULT_FAIL_BAD_FEED whatever the provider said.
			FeedProviderResult result = this.cache.getFeedProvider().getData(context, this, callback);
			retVal = result.getResult();
			if (result.getData() != null) {
				this.feed = result.getData();
				if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
					retVal = Result.RESULT_SUCCESS;
				} else {
					retVal = Result.RESULT_FAIL_BAD_FEED;
				}
			}
		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		
		return retVal;
	}
	
	@Override
	public boolean onRemove(Context context, boolean destroy) {
		// Clearing the feed makes isDataLoaded return false before the base class handles removal.
		this.feed = null;
		return super.onRemove(context, destroy);
	}
	
	public final FeedCache getCache() {
		return this.cache;
	}

	/**
	 * Called from FeedCache.put and the factory so that both load methods can reach the provider.
	 */
	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

}
