package com.jalnerio.zhengma.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class CommonTool {

	private static BitmapUtils bitmapUtils;

	/**
	 * One shared image loader for the whole app, made on first use.
	 */
	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		// Later calls reuse the first loader, and the context they pass is ignored.
		if (bitmapUtils == null) {
			// Uses the application context, so no Activity is held.
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
