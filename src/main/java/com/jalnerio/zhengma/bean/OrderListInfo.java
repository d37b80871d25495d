/*
 * Response holder whose data is one OrderLimit model, alongside status and message strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.OrderLimit;

public class OrderListInfo {
	private String status;
	private String message;
	private OrderLimit data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public OrderLimit getData() {
		return data;
	}
}
