package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.config.AppConfig;
import com.cyvotia.app146380.config.AssetJSONConfigLoader;
import com.cyvotia.app146380.config.IConfigLoader;
import com.cyvotia.app146380.config.SystemConfig;

public final class ConfigSystem extends BaseSystem {

	private AppConfig appConfig;
	private SystemConfig sysConfig;

	@Override
	protected void doOnCreate( Context context ) throws Exception {
		// only create if either object was not created properly
		if( appConfig == null || sysConfig == null ) {
			appConfig = new AppConfig();

			IConfigLoader loader = new AssetJSONConfigLoader( "config.json" );

			loader.loadConfig( context, appConfig );

			// construct system config as singleton
			sysConfig = SystemConfig.getInstance();
			// sysConfig is the shared SystemConfig singleton, and init runs on it every time this
			// system is created.
			sysConfig.init( context );
		}
	}

	@Override
	protected void doOnDestroy( Context context ) throws Exception {
		// After destroy both getters return null until onCreate runs again, and callers such as
		// AnalyticsSystem.isEnabled rely on that null check.
		sysConfig = null;
		appConfig = null;
	}

	/**
	 * @return the application configuration
	 */
	public final AppConfig getAppConfig() {
		return appConfig;
	}

	/**
	 * @return the system configuration
	 */
	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
}
