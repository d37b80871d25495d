/*
 * Builds the picture cache path under external storage and creates that directory each time the
 * path is requested.
 */
package com.jalnerio.zhengma.util;

import android.os.Environment;

import java.io.File;

public class FilePath {

	// 缓存图片地址
	private static final String localPicPath = Environment.getExternalStorageDirectory() + File.separator + "zhengma" + File.separator + "pic";

	public static String getLocalPicPath(){
		File file = new File(localPicPath);
		file.mkdirs();
		return localPicPath;
	}

}
