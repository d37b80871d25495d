/*
 * Reads a whole regular file into a byte array in 2 KB chunks, returning null for a missing path
 * or a directory.
 */
package com.jalnerio.zhengma.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileConverter {
	/**
	 * 读取单个文件的全部字节
	 * 
	 * @param path
	 *            String 文件路径
	 * @return byte[] 文件不存在或是目录时返回null
	 */
	public static byte[] getFile(String path) throws Exception {
		byte[] data = null;
		OutputStream out = null;
		InputStream in = null;
		File file = null;
		try {
			file = new File(path);
			if (!file.exists()) {
				return null;
			}
			// 目录不读取
			if (file.isDirectory()) {
				return null;
			}
			byte[] buffer = new byte[2048];
			int r = 0;
			in = new FileInputStream(file);
			out = new ByteArrayOutputStream(2048);
			while ((r = in.read(buffer)) != -1) {
				out.write(buffer, 0, r);
			}
			data = ((ByteArrayOutputStream) out).toByteArray();
		} catch (Exception e) {
			// Any failure is rethrown as a new Exception with no message or cause; the finally
			// block still closes both streams.
			throw new Exception();
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		}
		return data;
	}

}
