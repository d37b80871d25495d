/*
 * Holds status and message text from a reply, filled by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

public class BaseResult {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
