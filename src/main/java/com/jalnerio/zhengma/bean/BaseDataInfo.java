/*
 * Holds a status and message with data as a plain string.
 */
package com.jalnerio.zhengma.bean;

public class BaseDataInfo {
	private String status;
	private String message;
	private String data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
