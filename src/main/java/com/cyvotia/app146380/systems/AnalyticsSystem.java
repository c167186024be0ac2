package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.config.SystemConfig;
import com.cyvotia.app146380.util.ErrorUtils;
import com.flurry.android.FlurryAgent;

/**
 * Handles analytics for this framework
 */
public final class AnalyticsSystem extends BaseSystem {

	private String flurryId = null;

	@Override
	protected void doOnCreate( Context context ) throws Exception {
		getFlurryId();
	}

	/**
	 * Flurry implementation of error logging
	 * @param t the exception to log an error for
	 */
	public final void reportError( Throwable t ) {
		if( isEnabled() ) {
			// Errors are keyed by message, or by class name when there is no message.
			String errorId = t.getMessage();

			if( errorId == null ) {
				errorId = t.getClass().getSimpleName();
			}

			// The stack trace string is capped at 255 by ErrorUtils.
			FlurryAgent.onError( errorId, ErrorUtils.stackTraceToString( t, 255 ), t.getClass().getSimpleName() );
		}
	}

	@Override
	public void onStart( Context context ) throws Exception {
		super.onStart( context );

		if( isEnabled() ) {
			FlurryAgent.onStartSession( context, getFlurryId() );
		}
	}

	@Override
	public void onStop( Context context ) throws Exception {
		super.onStop( context );

		if( isEnabled() ) {
			FlurryAgent.onEndSession( context );
		}
	}

	/**
	 * @return the Flurry ID, null if not set
	 */
	private final String getFlurryId() {
		if( flurryId == null ) {
			// A null result is not cached, so the lookup runs again on each call until the
			// property is set.
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty( "flurry.id" );
		}

		return flurryId;
	}

	/**
	 * @return true if analytics are enabled
	 */
	private final boolean isEnabled() {
		SystemConfig config = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// Analytics are off while the system config is missing and on by default once it is
		// loaded.
		return  ( config != null ? config.getBooleanProperty( "flurry.enabled", true ) : false );
	}

}
