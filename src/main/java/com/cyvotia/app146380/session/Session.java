package com.cyvotia.app146380.session;

import android.content.Context;

import com.cyvotia.app146380.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * A session.  This consists solely of a start timestamp and end timestamp.
 *
 * A session must extend InternalStoragePersistable so that the framework can restore previously
 * unsent sessions from storage.
 *
 * A session can be extended in order to include other data, simply extend this session and
 * ensure the name remains unique (the simplest way to do this is append to the name of the super
 * class, rather than using the default constructor which will override something already existing).
 * Also, if you do extend a session, you need to ensure the implementation also stores the super
 * class's data.
 */
public class Session extends InternalStoragePersistable {

	/**
	 * -1 marks a time that has not been set; deserialize uses the same value for a missing key.
	 */
	private long startTimeMS = -1;
	private long endTimeMS = -1;

	/**
	 * The map is reused across serialize calls, so keys written earlier remain in it and are
	 * overwritten on the next call.
	 */
	private final Map<String, String> data = new HashMap<String, String>();

	public Session() {
		// The name must start with "session_" so SessionFileFilter finds the stored file on
		// restore. Two sessions created in the same millisecond get the same name.
		super("session_" + System.currentTimeMillis());
	}

	public Session(String name) {
		super(name);
	}

	@Override
	public Map<String, String> serialize(Context context) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));

		// IMPORTANT : In order to keep super classes data safe, you need to add all map entries from this classes
		// implementation of serialize to the final map.
		return data;
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// A missing key restores as -1. A non-numeric value throws NumberFormatException out of
		// deserialize.
		startTimeMS = (data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS")));
		endTimeMS = (data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS")));
	}

	/**
	 * @return the start time of this session, in milliseconds.
	 */
	public final long getStartTimeMS() {
		return startTimeMS;
	}

	/**
	 * @return the end time of this session, in milliseconds.
	 */
	public final long getEndTimeMS() {
		return endTimeMS;
	}

	/**
	 * Starts this session
	 */
	public void start() {
		startTimeMS = System.currentTimeMillis();
	}

	/**
	 * Stops this session
	 */
	public void stop() {
		endTimeMS = System.currentTimeMillis();
	}

}
