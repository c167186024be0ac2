package com.cyvotia.app146380.cache;

/**
 * Just an interface for having a suicidal object call for itself to be dropped from the cache the next time it comes up, even when the
 * cache object is quiescent.
 * 
 */
public interface ISuicidal {
	/**
	 * Returns true to ask the cache to drop this object the next time it is encountered.
	 */
	public boolean isDead();
}
