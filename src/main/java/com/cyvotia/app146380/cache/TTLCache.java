package com.cyvotia.app146380.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Cache whose entries live for a time to live. Entries are kept least recently used first and are
 * evicted past a count or a byte capacity; a missing entry is made by the object factory. An
 * entry that expires or is evicted is told so with onRemove(context, true).
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

	/**
	 * Handed to every entry callback; init replaces it.
	 */
	protected Context context;

	// access ordered, so the least recently used entry comes first
	private final LinkedHashMap<K, E> entries;
	// key -> time of expiry, for the entries with a time to live
	private final Map<K, Long> expiries = new HashMap<K, Long>();

	private int maxCapacity;
	/**
	 * -1 here, and in defaultTTL, means no byte limit and no expiry.
	 */
	private long maxCapacityBytes = -1;
	private long defaultTTL = -1;

	private ICacheableFactory<K, E> objectFactory;

	private Timer reaper;
	private boolean paused = false;

	/**
	 * @param maxCapacity the most entries kept; not above 0 means no limit
	 */
	public TTLCache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		// Access order: get and put move a key to the end, so the first key is always the least
		// recently used.
		this.entries = new LinkedHashMap<K, E>(initialCapacity, 0.75f, true);
		this.maxCapacity = maxCapacity;
	}

	public TTLCache(Context context, int initialCapacity) {
		this(context, initialCapacity, -1);
	}

	public TTLCache(Context context) {
		this(context, 16);
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @return the entry for the key; a missing or expired one is made anew by the object factory,
	 *         or null without a factory
	 */
	public synchronized E get(K key) {
		E entry = entries.get(key);
		// An expired entry is removed, and told so, before a new one is made for the key.
		if (entry != null && isExpired(key)) {
			remove(key);
			entry = null;
		}
		if (entry == null) {
			if (objectFactory == null) {
				return null;
			}
			// A made entry is stored with the default time to live and may evict others.
			entry = objectFactory.create(key);
			put(key, entry);
		}
		// Called on every get, for new entries as well as hits.
		entry.onGet(context);
		return entry;
	}

	/**
	 * Stores the entry with the default time to live.
	 * @return what the entry's onPut returned
	 */
	public boolean put(K key, E entry) {
		return put(key, entry, defaultTTL);
	}

	/**
	 * Stores the entry; a ttl not above 0 keeps it until it is evicted.
	 * @return what the entry's onPut returned
	 */
	public synchronized boolean put(K key, E entry, long ttl) {
		entries.put(key, entry);
		// A put without a ttl clears any earlier expiry for the key.
		if (ttl > 0) {
			expiries.put(key, System.currentTimeMillis() + ttl);
		} else {
			expiries.remove(key);
		}
		// onPut runs before evict, so the entry's new size counts toward the byte capacity.
		boolean stored = entry.onPut(context, key);
		evict();
		return stored;
	}

	/**
	 * Drops every entry without telling it, so that its files stay.
	 */
	public synchronized void clear() {
		entries.clear();
		expiries.clear();
	}

	/**
	 * @return a copy of the keys, least recently used first
	 */
	public synchronized Set<K> keySet() {
		return new LinkedHashSet<K>(entries.keySet());
	}

	public final synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
		this.objectFactory = objectFactory;
	}

	public final synchronized void setDefaultTTL(long defaultTTL) {
		this.defaultTTL = defaultTTL;
	}

	/**
	 * @param maxCapacityBytes the most bytes the entries may hold; not above 0 means no limit
	 */
	public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Removes the expired entries every reapCycle ms while the cache is not paused.
	 * @param reapCycle not above 0 means no reaping
	 */
	public final synchronized void setReapCycle(long reapCycle) {
		// The old timer is cancelled first, so at most one reaper runs.
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
		if (reapCycle > 0) {
			// A daemon thread, so it does not keep the process alive. reap runs on it and takes
			// the cache lock.
			reaper = new Timer("TTLCache reaper", true);
			reaper.schedule(new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}

	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void resume() {
		paused = false;
	}

	/**
	 * Stops the reaper and removes every entry.
	 */
	public synchronized void destroy(Context context) {
		setReapCycle(-1);
		// Iterates a copy of the keys, since remove changes the map.
		for (K key : keySet()) {
			remove(key);
		}
	}

	private synchronized void reap() {
		if (!paused) {
			for (K key : keySet()) {
				if (isExpired(key)) {
					remove(key);
				}
			}
		}
	}

	private boolean isExpired(K key) {
		Long expiry = expiries.get(key);
		// An entry whose expiry equals the current time is still live.
		return expiry != null && expiry < System.currentTimeMillis();
	}

	private void remove(K key) {
		E entry = entries.remove(key);
		expiries.remove(key);
		if (entry != null) {
			entry.onRemove(context, true);
		}
	}

	/**
	 * Evicts the least recently used entries while the cache is past a capacity; the entry just
	 * stored is the most recently used, so it stays.
	 */
	private void evict() {
		// At least one entry always stays, so a single entry bigger than the byte capacity is
		// kept.
		while (entries.size() > 1 && isOverCapacity()) {
			remove(entries.keySet().iterator().next());
		}
	}

	private boolean isOverCapacity() {
		if (maxCapacity > 0 && entries.size() > maxCapacity) {
			return true;
		}
		if (maxCapacityBytes > 0) {
			long bytes = 0;
			for (E entry : entries.values()) {
				// The byte total is summed over every entry on each check, so each eviction step
				// costs a full pass.
				bytes += entry.getSizeInBytes(context);
			}
			return bytes > maxCapacityBytes;
		}
		return false;
	}
}
