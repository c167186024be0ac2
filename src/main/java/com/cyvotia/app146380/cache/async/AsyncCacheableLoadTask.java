/*
 * Runs an asynchronous cacheable's loadData on the AsyncTask background thread, stores the result
 * code on the cacheable and passes it to the optional callback.
 */
package com.cyvotia.app146380.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends
        AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {
	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params) {
		Integer returnResult = 0;
		try {
			CacheableLoadDataTask<T, C, K> loadTask = params[0];
			int result = loadTask.getCacheable().loadData(loadTask.getContext(), loadTask.getCallback());
			loadTask.getCacheable().setLastResult(result);
			// The callback is optional here, so a null one just skips notification; when present
			// it runs on the background thread.
			if (loadTask.getCallback() != null) {
				loadTask.getCallback().onComplete(loadTask.getCacheable(), result);
			}
			returnResult = result;
		} catch (Exception e) {
			// On any exception the load returns RESULT_FAIL_UNKNOWN, the callback is not invoked
			// and the cacheable's last result is left unchanged.
			ErrorHandler.handleException(e);
			returnResult = Result.RESULT_FAIL_UNKNOWN;
		}
		return returnResult;
	}
}
