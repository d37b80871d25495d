/*
 * Holds a notice's id, title, content, gmtTime, read and type, all as strings read by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Notice implements Serializable {
	private String id;
	private String title;
	private String content;
	private String gmtTime;
	/**
	 * This is text, not a boolean, so callers must compare its string value.
	 */
	private String read;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public String getRead() {
		return read;
	}

	public String getType() {
		return type;
	}

}
