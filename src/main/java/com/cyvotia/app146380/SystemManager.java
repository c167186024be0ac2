/*
 * A single SystemManager is made when the class is first used, and every caller shares its twelve
 * systems. They are keyed by slot in a TreeMap, so they are always visited in ascending slot
 * order. The typed getters for slots 20 to 110 fetch a slot and cast it to its system type. Each
 * lifecycle method passes a call code to dispatch. Dispatch copies the systems into a list,
 * reverses it only for destroy, and reports each system's exception on its own.
 */
package com.cyvotia.app146380;

import android.content.Context;

import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.systems.AdSystem;
import com.cyvotia.app146380.systems.AnalyticsSystem;
import com.cyvotia.app146380.systems.CacheSystem;
import com.cyvotia.app146380.systems.ConfigSystem;
import com.cyvotia.app146380.systems.ConnectionSystem;
import com.cyvotia.app146380.systems.DeviceSystem;
import com.cyvotia.app146380.systems.HistorySystem;
import com.cyvotia.app146380.systems.IAppSystem;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.systems.MessageSystem;
import com.cyvotia.app146380.systems.SessionSystem;
import com.cyvotia.app146380.systems.StorageSystem;
import com.cyvotia.app146380.systems.ViewSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds one of each system, made when the manager is built, and hands the lifecycle calls to them
 * in the order of their slots; they are destroyed in the reverse order.
 */
public final class SystemManager {

	/**
	 * Made eagerly while the class initialises, so the constructor and all twelve system
	 * constructors run once, before the first getInstance returns.
	 */
	private static final SystemManager instance = new SystemManager();

	/**
	 * Call codes for dispatch; DESTROY is also the switch's default case, so any code outside 0 to
	 * 4 is handled as a destroy, though only DESTROY itself reverses the order.
	 */
	private static final int CREATE = 0;
	private static final int START = 1;
	private static final int STOP = 2;
	private static final int PAUSE = 3;
	private static final int RESUME = 4;
	private static final int DESTROY = 5;

	// slot -> system
	private final Map<Integer, IAppSystem> systems = new TreeMap<Integer, IAppSystem>();

	/**
	 * Slots are spaced by ten and sorted numerically, so log (10) always gets a call before config
	 * (20), and session (120) comes last; a system put at 55 would run between connection and
	 * cache.
	 */
	private SystemManager() {
		systems.put(10, new LogSystem());
		systems.put(20, new ConfigSystem());
		systems.put(30, new DeviceSystem());
		systems.put(40, new StorageSystem());
		systems.put(50, new ConnectionSystem());
		systems.put(60, new CacheSystem());
		systems.put(70, new HistorySystem());
		systems.put(80, new MessageSystem());
		systems.put(90, new AdSystem());
		systems.put(100, new AnalyticsSystem());
		// the view system looks up the views of the layout the activity has set
		systems.put(110, new ViewSystem());
		systems.put(120, new SessionSystem());
	}

	public static final SystemManager getInstance() {
		return instance;
	}

	/**
	 * Gives null for a slot that holds no system, such as 15.
	 */
	public final IAppSystem getSystem(int slot) {
		return systems.get(slot);
	}

	/**
	 * These casts hold only while each slot keeps the system put there in the constructor; moving
	 * a system to another slot makes its getter throw ClassCastException.
	 */
	public final ConfigSystem getConfigSystem() {
		return (ConfigSystem) getSystem(20);
	}

	public final DeviceSystem getDeviceSystem() {
		return (DeviceSystem) getSystem(30);
	}

	public final StorageSystem getStorageSystem() {
		return (StorageSystem) getSystem(40);
	}

	public final ConnectionSystem getConnectionSystem() {
		return (ConnectionSystem) getSystem(50);
	}

	public final CacheSystem getCacheSystem() {
		return (CacheSystem) getSystem(60);
	}

	public final HistorySystem getHistorySystem() {
		return (HistorySystem) getSystem(70);
	}

	public final MessageSystem getMessageSystem() {
		return (MessageSystem) getSystem(80);
	}

	public final AdSystem getAdSystem() {
		return (AdSystem) getSystem(90);
	}

	public final AnalyticsSystem getAnalyticsSystem() {
		return (AnalyticsSystem) getSystem(100);
	}

	public final ViewSystem getViewSystem() {
		return (ViewSystem) getSystem(110);
	}

	public final void onCreate(Context context) {
		dispatch(CREATE, context);
	}

	public final void onStart(Context context) {
		dispatch(START, context);
	}

	public final void onStop(Context context) {
		dispatch(STOP, context);
	}

	public final void onPause(Context context) {
		dispatch(PAUSE, context);
	}

	public final void onResume(Context context) {
		dispatch(RESUME, context);
	}

	public final void onDestroy(Context context) {
		dispatch(DESTROY, context);
	}

	/**
	 * Hands one lifecycle call to every system; a system that fails is reported and the others
	 * still get the call.
	 */
	private void dispatch(int call, Context context) {
		// A fresh copy is taken on each call, so reversing it for destroy leaves the map's order
		// untouched; for DESTROY the visits run 120, 110, ... down to 10.
		List<IAppSystem> order = new ArrayList<IAppSystem>(systems.values());
		if (call == DESTROY) {
			Collections.reverse(order);
		}

		for (IAppSystem system : order) {
			// The try wraps one system at a time, so an Exception from one is reported and the
			// loop goes on to the next; an Error is not caught and stops the loop.
			try {
				switch (call) {
					case CREATE :
						system.onCreate(context);
						break;
					case START :
						system.onStart(context);
						break;
					case STOP :
						system.onStop(context);
						break;
					case PAUSE :
						system.onPause(context);
						break;
					case RESUME :
						system.onResume(context);
						break;
					default :
						system.onDestroy(context);
						break;
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}
}
