/*
 * Holds four share strings, desc, imgURL, title and link, with getters only and no status wrapper.
 */
package com.jalnerio.zhengma.bean;

public class ShareBody {
	private String desc;
	private String imgURL;
	private String title;
	private String link;

	public String getDesc() {
		return desc;
	}

	public String getImgURL() {
		return imgURL;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
