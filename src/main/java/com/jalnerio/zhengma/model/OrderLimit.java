/*
 * Serializable wrapper for a list of OrderSingle in data. Serializing it needs both the list and
 * OrderSingle to be Serializable.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class OrderLimit implements Serializable {
	private List<OrderSingle> data;

	public List<OrderSingle> getData() {
		return data;
	}

	public void setData(List<OrderSingle> data) {
		this.data = data;
	}

}
