package com.cyvotia.app146380.config;

import android.content.Context;

/**
 * Fills an application configuration from some source.
 */
public interface IConfigLoader {
	/**
	 * Any failure goes to the caller. Fields set before the failure stay set.
	 */
	void loadConfig(Context context, AppConfig config) throws Exception;
}
