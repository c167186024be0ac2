/*
 * Multiplies the given value by the display density from the device system and truncates, so 10 at
 * density 1.5 gives 15; 0 skips the lookup.
 */
package com.cyvotia.app146380.util;

import android.util.DisplayMetrics;

import com.cyvotia.app146380.SystemManager;

public class DisplayUtils {

    public static int getDIP( int px ) {
        int dip = 0;
        if( px != 0 ) {
            DisplayMetrics dm = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
            dip = (int) (px * dm.density);
        }
        return dip;
    }
}
