/*
 * Holds one article record read by Gson, which fills the private fields from JSON keys of the same
 * names. There are only getters, so the values stay as parsed.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Artucles implements Serializable {
	private String id;
	private String title;
	private String authorName;
	private String icon;
	private String brief;
	private String topic;
	private String original;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getIcon() {
		return icon;
	}

	public String getBrief() {
		return brief;
	}

	public String getTopic() {
		return topic;
	}

	public String getOriginal() {
		return original;
	}

}
