/*
 * Creates a cacheable entry of type E for a given key.
 */
package com.cyvotia.app146380.cache;

public interface ICacheableFactory<K extends Comparable<K>,E extends ICacheable<K>>{
	E create(K key);
}
