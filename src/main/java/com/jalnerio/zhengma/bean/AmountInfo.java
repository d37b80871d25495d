/*
 * Holds a status and message with a single Amount as data, read through getters only.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Amount;

public class AmountInfo {
	private String status;
	private String message;
	private Amount data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Amount getData() {
		return data;
	}
}
