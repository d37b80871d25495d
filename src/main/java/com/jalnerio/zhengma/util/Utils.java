package com.jalnerio.zhengma.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.jalnerio.zhengma.URLS;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Utils {

	private static long lastClickTime;

	/**
	 * True for null, empty or the text "null".
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/**
	 * True when the url has the same scheme, host and port as URLS.HEAD_H5, the app's own pages.
	 * Paths are not compared; a null url is no app page.
	 */
	public static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(URLS.HEAD_H5);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getPort() == page.getPort();
	}

	/**
	 * External storage root ending with a separator, or null when no card is mounted.
	 */
	public static String getImgRootPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * JPEG-compresses the bitmap, lowering the quality until it is at most 100 KB.
	 */
	public static ByteArrayOutputStream comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * Parses the text as an int; text that is not a number gives 0.
	 */
	public static int stringToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True when the click may go ahead, that is when at least a second has passed since the last
	 * accepted one.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	public static boolean isActivityClosed(Context context) {
		if (!(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;
		return activity.isFinishing() || activity.isDestroyed();
	}
}
