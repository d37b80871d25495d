/*
 * Holds one order as read by Gson. Its number, title, special fields, actualTotalAmount, gmtTime,
 * picture and itemTotal are strings, alongside a nested list of OrderItem records.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class OrderSingle implements Serializable {
	private String orderNumber;
	private String title;
	private String special;
	private String specialId;
	/**
	 * This is text, so any sum or comparison must parse it first.
	 */
	private String actualTotalAmount;
	private String gmtTime;
	private String coursePicture;
	private String itemTotal;
	/**
	 * This is null when the JSON has no orderItems key. Each element is itself Serializable, so
	 * the whole order can be serialized.
	 */
	private List<OrderItem> orderItems;

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getTitle() {
		return title;
	}

	public String getSpecial() {
		return special;
	}

	public String getSpecialId() {
		return specialId;
	}

	public String getActualTotalAmount() {
		return actualTotalAmount;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public String getCoursePicture() {
		return coursePicture;
	}

	public String getItemTotal() {
		return itemTotal;
	}

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

}
