/*
 * Holds one video entry with courseId, title, url, showType, durationLabel and livePeriod, all
 * strings read by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class MyCollectVIDEO implements Serializable {
	private String courseId;
	private String title;
	private String url;
	private String showType;
	/**
	 * This is text, unlike the int duration field in VedioSingle and VedioListSigle.
	 */
	private String durationLabel;
	private String livePeriod;

	public String getCourseId() {
		return courseId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getShowType() {
		return showType;
	}

	public String getDurationLabel() {
		return durationLabel;
	}

	public String getLivePeriod() {
		return livePeriod;
	}

}
