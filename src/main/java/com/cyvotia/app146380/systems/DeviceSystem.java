/*
 * Captures the default display's metrics and the context's resources once at creation, so other
 * code can look them up later.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceSystem extends BaseSystem {

    private DisplayMetrics displayMetrics;

    private Resources resources;

    @Override
    protected void doOnCreate( Context context ) throws Exception {
        displayMetrics = new DisplayMetrics();

        // The metrics are filled in place from the window manager's default display, so they
        // reflect the display at create time and are not refreshed afterwards.
        Display display = ( (WindowManager) context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
        display.getMetrics( displayMetrics );

        resources = context.getResources();
    }

    /**
     * @return device display metrics
     */
    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public final Resources getResources() {
        return resources;
    }
}
