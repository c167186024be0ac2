/*
 * Adds to the TTL cache a callback-based get: an entry whose data is already loaded is handed over
 * at once, and otherwise a background load is started for it, subject to a limit on failed
 * attempts. The result reaches the callback either directly on the calling thread or later from
 * the background task. The most recent load task is kept so that cancelLast can cancel it.
 */
package com.cyvotia.app146380.cache.async;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.cache.TTLCache;
import com.cyvotia.app146380.event.ICallback;
import com.cyvotia.app146380.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {

	/**
	 * A value of 0 or less disables the attempt limit.
	 */
	private int maxAttempts = 5;

	/**
	 * Only the latest task is tracked, and each new load replaces it, so cancelLast cannot reach
	 * earlier loads.
	 */
	private AsyncTask<CacheableLoadDataTask<E, ICallback<E>, K>, Integer, Integer> lastTask;

	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	public AsyncTTLCache(Context context, int initialCapacity) {
		super(context, initialCapacity);
	}

	public AsyncTTLCache(Context context) {
		super(context);
	}

	public final void cancelLast() {
		if (lastTask != null && !lastTask.isCancelled()) {
			lastTask.cancel(true);
		}
	}

	/**
	 * The callback must not be null, because every path calls it directly. A key that is not in
	 * the cache yields null with RESULT_FAIL_NOT_FOUND.
	 */
	public void get(K key, ICallback<E> callback) {
		E object = super.get(key);
		if (object != null) {
			int lastResult = object.getLastResult();
			boolean okToGo = ignoreLastResult();
			if (!okToGo) {
				// A successful last result skips the attempt check.
				okToGo = (object.getLastResult() & Result.MASK) == Result.SUCCESS;
				// With maxAttempts 5, a check at 5 attempts still passes and the load raises the
				// count to 6. The next check sees 6 > 5 and refuses.
				if (!okToGo) {
					// a failed load is retried until the attempt limit is exceeded
					if (maxAttempts > 0 && object.getAttempts() > maxAttempts) {
						okToGo = false;
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					} else {
						okToGo = true;
					}
				}
			}
			if (okToGo) {
				if (object.isDataLoaded(context)) {
					callback.onComplete(object, Result.RESULT_SUCCESS_CACHE);
				} else {
					// The attempt is counted before the load starts, so a load that throws still
					// counts.
					object.incrementAttempts();

					AsyncCacheableLoadTask<E, K, ICallback<E>> loadTask = new AsyncCacheableLoadTask<E, K, ICallback<E>>();

					lastTask = loadTask.execute(new CacheableLoadDataTask<E, ICallback<E>, K>(object, callback, context));
				}
			} else {
				// A refused entry gets its stored last result without a new load.
				callback.onComplete(object, lastResult);
			}

		} else {
			callback.onComplete(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * A subclass that returns true skips both the success check and the attempt limit, so data
	 * that is not loaded is always loaded again.
	 */
	protected boolean ignoreLastResult() {
		return false;
	}

	public final int getMaxAttempts() {
		return maxAttempts;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

}
