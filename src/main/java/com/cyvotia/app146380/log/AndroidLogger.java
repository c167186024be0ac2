/*
 * Sends log messages to Android's Log under one fixed tag. A message is dropped when its level
 * constant is below the configured threshold, so calling setLogLevel with a higher level silences
 * the lower ones.
 */
package com.cyvotia.app146380.log;

import android.util.Log;

/**
 * Android implementation of the Logger
 * 
 *
 */
public class AndroidLogger extends Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	private static final String defaultTag = "CyvoTia";
	/**
	 * A message is written only when its level is at or above this threshold. For example, at WARN
	 * (3), debug and info are skipped while warn and error pass. The default, DEBUG, lets every
	 * message through.
	 */
	private int logLevel = DEBUG;
	
	public void debug(String msg) {
		if (logLevel <= DEBUG) {
			Log.d(defaultTag, msg);
		}
	}
	
	public void error(String msg) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg);
		}
	}
	
	public void error(String msg, Throwable exception) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg, exception);
		}
	}
	
	public void info(String msg) {
		if (logLevel <= INFO) {
			Log.i(defaultTag, msg);
		}
	}
	
	public final int getLogLevel() {
		return logLevel;
	}

	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void warn(String msg) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg);
		}
	}
	
	public void warn(String msg, Throwable exception) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg, exception);
		}
	}

}
