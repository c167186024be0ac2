/*
 * Contract for cacheables that AsyncTTLCache loads in the background: loadData returns a result
 * code that the task stores through setLastResult, and the attempt count is compared with the
 * cache's limit.
 */
package com.cyvotia.app146380.cache.async;

import android.content.Context;

import com.cyvotia.app146380.cache.ICacheable;
import com.cyvotia.app146380.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {
	public <T> int loadData(Context context, ICallback<T> callback); 
	
	public boolean isDataLoaded(Context context);
	
	public int getLastResult();
	
	public void setLastResult(int result);
	
	public int getAttempts();
	
	public void incrementAttempts();
}
