/*
 * Holds a status and message with a bare list of Coupon as data.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Coupon;
import java.util.List;

public class CouponListInfo {
	private String status;
	private String message;
	private List<Coupon> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<Coupon> getData() {
		return data;
	}
}
