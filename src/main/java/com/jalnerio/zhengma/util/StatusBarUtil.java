package com.jalnerio.zhengma.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

	/**
	 * Makes the status bar translucent so the content draws beneath it, or restores it.
	 */
	public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
		// Both branches touch only FLAG_TRANSLUCENT_STATUS, so other window flags stay as they
		// are.
		if (translucent) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
