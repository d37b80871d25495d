/*
 * Holds one order line with courseId, showType, coursePicture, courseTitle, durationStr and
 * livePeriod strings. It is Serializable, which lets OrderSingle, which holds a list of these, be
 * serialized whole.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class OrderItem implements Serializable {
	private String courseId;
	private String showType;
	private String coursePicture;
	private String courseTitle;
	private String durationStr;
	private String livePeriod;

	public String getCourseId() {
		return courseId;
	}

	public String getShowType() {
		return showType;
	}

	public String getCoursePicture() {
		return coursePicture;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getDurationStr() {
		return durationStr;
	}

	public String getLivePeriod() {
		return livePeriod;
	}

}
