/*
 * Reads the default display's metrics through the given activity's window manager and returns the
 * width.
 */
package com.calvedor.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

    /**
     * Screen width in pixels.
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
