/*
 * A cacheable keyed by its URL whose load tries the local store first. It falls back to a remote
 * provider when the local load fails or reports expired data. Provider loads run only while the
 * connection system reports CONNECTED; otherwise the result is RESULT_FAIL_NO_CONNECTION. The
 * per-object file name is the MD5 hash of the URL, and serialize and deserialize carry the last
 * result, the URL and the last provider-load time.
 */
package com.cyvotia.app146380.cache.remote;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.cache.async.IAsyncCacheable;
import com.cyvotia.app146380.cache.store.AndroidCachePersistable;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.provider.IProvidable;
import com.cyvotia.app146380.systems.ConnectionSystem;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {
	protected String url;
	
	protected int lastResult = Result.RESULT_NEW;
	
	protected int attempts = 0;
	
	/**
	 * Stays -1 until a provider load succeeds or a saved value is deserialized.
	 */
	protected long lastTimeLoadedFromProvider = -1;
	
	@Override
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public int getLastResult() {
		return lastResult;
	}
	
	@Override
	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

	@Override
	public String getFileName() {
		return HashUtils.getMd5Hash(url);
	}
	
	/**
	 * The result and time entries must both be present, since parsing a missing value throws. The
	 * attempt count is not part of the saved data.
	 */
	public void deserialize(Context context, Map<String, String> data) {
		lastResult = Integer.parseInt(data.get("result"));
		lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
		url = data.get("url");
	}
	
	public Map<String, String> serialize(Context context) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(lastResult));
		data.put("url", url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		return data;
	}
	
	public <T> int loadData(Context context, ICallback<T> callback) {
		int result = loadFromLocalStore(context, callback);
		// After a local failure, the provider's result replaces it whether or not the provider
		// succeeds.
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			result = doProviderLoad(context, callback);
			if ((result & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		} else if (result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			int newResult = doProviderLoad(context, callback);
			if ((newResult & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = newResult;
			}
		}
		return result;
	}
	
	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);
	
	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);

	private final <T> int doProviderLoad(Context context, ICallback<T> callback) {
		int result;
		if (SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED)) {
			result = loadFromProvider(context, callback);
		} else {
			result = Result.RESULT_FAIL_NO_CONNECTION;
		}
		return result;
	}
	
	/**
	 * This replaces the file-based restore, so onGet reports success without reading the file, and
	 * the data arrives through loadData instead.
	 */
	public boolean restore(Context context) throws Exception {
		return true;
	}
	
	/**
	 * The cache key is the same URL from which the file name is hashed.
	 */
	public String getKey() {
		return url;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}
	
	@Override
	public final void incrementAttempts() {
		attempts++;
	}
	
	public final long getLastTimeLoadedFromProvider() {
		return lastTimeLoadedFromProvider;
	}
}
