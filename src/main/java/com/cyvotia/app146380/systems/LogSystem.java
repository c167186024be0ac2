package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.log.AndroidLogger;
import com.cyvotia.app146380.log.Logger;

/**
 * Handles logging
 */
public final class LogSystem extends BaseSystem {

	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected void doOnCreate( Context context ) throws Exception {
		if( logger != null ) {
			// The level is set only on create; before that the logger keeps its default level.
			logger.setLogLevel( AndroidLogger.DEBUG );
		}
	}

	/**
	 * @return the log for this app
	 */
	public static final Logger getLogger() {
		// 10 is the log system's slot in the system manager
		return ((LogSystem)SystemManager.getInstance().getSystem( 10 ) ).logger;
	}

}
