/*
 * Response holder whose Data wraps a list of OrderSpencial models under orderItems rather than
 * data, so callers read getData().getOrderItems().
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.OrderSpencial;
import java.util.List;

public class OrderListForSpDataInfo {
	private String status;
	private String message;
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<OrderSpencial> orderItems;

		public List<OrderSpencial> getOrderItems() {
			return orderItems;
		}
	}
}
