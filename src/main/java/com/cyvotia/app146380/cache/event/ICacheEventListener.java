/*
 * Declares listener hooks for the start and end of a reap, with the count reaped, and for each put
 * and get of a cacheable.
 */
package com.cyvotia.app146380.cache.event;

import com.cyvotia.app146380.cache.ICacheable;

public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {
    public void onReapStart();

    public void onReapEnd(int reaped);

    public void onPut(E cacheable);

    public void onGet(E cacheable);
}
