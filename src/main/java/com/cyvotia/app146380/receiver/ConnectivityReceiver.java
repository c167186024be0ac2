package com.cyvotia.app146380.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.systems.ConnectionSystem;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.ConnectionUtils;

/**
 * Every connectivity broadcast resets the state: airplane mode if it is on, disconnected if the
 * broadcast tells that no network is up, otherwise connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectionSystem system = SystemManager.getInstance().getConnectionSystem();
		boolean isAirPlaneMode = ConnectionUtils.isAirplaneModeOn(context);
		if(isAirPlaneMode) {
			LogSystem.getLogger().info("Airplane mode on");
			system.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		} else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			system.setConnectionState(ConnectionSystem.State.DISCONNECTED);
		} else {
			system.setConnectionState(ConnectionSystem.State.CONNECTED);
		}
	}
}
