/*
 * Holds courseId, roomNum, itemURL, state, label and remark strings as read by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class LiveUrl implements Serializable {
	private String courseId;
	private String roomNum;
	/**
	 * Gson matches the key itemURL exactly, capital letters included.
	 */
	private String itemURL;
	private String state;
	private String label;
	private String remark;

	public String getCourseId() {
		return courseId;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public String getItemURL() {
		return itemURL;
	}

	public String getState() {
		return state;
	}

	public String getLabel() {
		return label;
	}

	public String getRemark() {
		return remark;
	}

}
