/*
 * Holds a status and message with one DoctorInfo as data.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.DoctorInfo;

public class DocDetailInfo {
	private String status;
	private String message;
	private DoctorInfo data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public DoctorInfo getData() {
		return data;
	}
}
