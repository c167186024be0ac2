/*
 * Contract for objects saved as string key-value maps: init prepares a fresh instance, and
 * deserialize then fills it.
 */
package com.cyvotia.app146380.cache.store;

import android.content.Context;

import java.util.Map;

public interface IPersistable {
	public void init(Context context);
	
	public void deserialize(Context context, Map<String, String> data);

	public Map<String, String> serialize(Context context);
}
