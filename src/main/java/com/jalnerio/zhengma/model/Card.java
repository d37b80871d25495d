/*
 * Pairs a type string with a path string, both filled from JSON by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Card implements Serializable {
	private String type;
	private String path;

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

}
