/*
 * Holds courseId, title, showType and picture strings with a nested LiveStatus object, all read by
 * Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class SearchBuySigle implements Serializable {
	private String courseId;
	private String title;
	private String showType;
	private String picture;
	/**
	 * This is null when the JSON lacks the liveStatus key.
	 */
	private LiveStatus liveStatus;

	public String getCourseId() {
		return courseId;
	}

	public String getTitle() {
		return title;
	}

	public String getShowType() {
		return showType;
	}

	public String getPicture() {
		return picture;
	}

	public LiveStatus getLiveStatus() {
		return liveStatus;
	}

}
