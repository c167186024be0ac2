/*
 * Tracks a connection state that starts as CONNECTED and is updated by callers through
 * setConnectionState.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {

	public static enum State {
		CONNECTED,
		AIRPLANE_MODE,
		DISCONNECTED
	}

	private State connectionState = State.CONNECTED;

	@Override
	protected void doOnCreate( Context context ) throws Exception {
		// At creation only airplane mode is detected; DISCONNECTED is never chosen here and can
		// only be set from outside.
		if( ConnectionUtils.isAirplaneModeOn( context ) ) {
			connectionState = State.AIRPLANE_MODE;
		}
		else {
			connectionState = State.CONNECTED;
		}
	}

	/**
	 * @return this connections state
	 */
	public final State getConnectionState() {
		return connectionState;
	}

	/**
	 * Sets the current connection state
	 * @param connectionState the current connection state
	 */
	public final void setConnectionState( State connectionState ) {
		this.connectionState = connectionState;
	}

}
