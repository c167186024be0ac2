/*
 * Reads the global airplane mode setting; a missing setting reads as 0, so it counts as off.
 */
package com.cyvotia.app146380.util;

import android.content.Context;
import android.provider.Settings;

public final class ConnectionUtils {

	public static final boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
