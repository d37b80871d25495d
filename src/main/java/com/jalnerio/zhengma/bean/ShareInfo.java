/*
 * Holds title, description, img and url strings; nothing in the class sets them, so they start
 * null.
 */
package com.jalnerio.zhengma.bean;

public class ShareInfo {
	private String title;
	private String description;
	private String img;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
