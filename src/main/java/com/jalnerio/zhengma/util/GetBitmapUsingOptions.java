package com.jalnerio.zhengma.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GetBitmapUsingOptions {

	private static final int MAX_SIDE = 800;

	/**
	 * Decodes the image file, sub-sampled by a power of two so neither side exceeds 800 px.
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap execute(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads bounds only. If the file can't be decoded, both sizes are -1, so sample stays 1
		// and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, a 3000x2000 image needs a sample of 4, which gives 750x500.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
