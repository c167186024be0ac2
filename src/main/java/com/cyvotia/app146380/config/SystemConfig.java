package com.cyvotia.app146380.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's system properties, loaded from an asset. Each typed getter gives the caller's default
 * for a key that is not set, also before init.
 */
public final class SystemConfig extends Properties {

	private static final long serialVersionUID = 4413263590207340176L;

	/**
	 * The only instance. It holds no properties until init.
	 */
	private static final SystemConfig instance = new SystemConfig();

	private SystemConfig() {}

	public static final SystemConfig getInstance() {
		return instance;
	}

	/**
	 * Loads the properties anew from the system.properties asset.
	 */
	public synchronized void init(Context context) throws IOException {
		InputStream in = context.getAssets().open("system.properties");
		try {
			// Cleared before loading, so keys dropped from the asset do not remain. If the open
			// fails, the old properties stay.
			clear();
			load(in);
		} finally {
			in.close();
		}
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// The value is trimmed. Text that is not a number throws NumberFormatException instead of
		// giving the default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// A set value other than "true" in any case gives false, not the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
