/*
 * Contract for a provider that is set up with a Context, returns a typed result for a providable
 * request, and is released in destroy.
 */
package com.cyvotia.app146380.provider;

import android.content.Context;

import com.cyvotia.app146380.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	public void init(final Context context);
	public R getData(Context context, P url, ICallback<?> cb);
	public void destroy(Context context);
}
