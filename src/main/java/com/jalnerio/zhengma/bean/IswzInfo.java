/*
 * Response holder whose data is one iswz model object, returned by getData as held.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.iswz;

public class IswzInfo {
	private String status;
	private String message;
	private iswz data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public iswz getData() {
		return data;
	}
}
