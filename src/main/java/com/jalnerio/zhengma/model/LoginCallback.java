/*
 * Holds one callback string from a reply. Unlike most of these model classes, it is not
 * Serializable.
 */
package com.jalnerio.zhengma.model;

public class LoginCallback {
	private String callback;

	public String getCallback() {
		return callback;
	}

}
