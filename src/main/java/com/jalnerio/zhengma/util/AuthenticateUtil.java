package com.jalnerio.zhengma.util;

import java.security.MessageDigest;

public class AuthenticateUtil {

	/**
	 * MD5 of the text as 32 lower-case hex digits, used as a cache file name.
	 */
	public static String jdkEncrypt(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes exactly two hex digits, for example 0x0a becomes "0a", so the
				// result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text ends up here as a RuntimeException wrapping the NullPointerException.
			throw new RuntimeException(e);
		}
	}
}
