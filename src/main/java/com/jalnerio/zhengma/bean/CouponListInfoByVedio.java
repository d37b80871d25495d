/*
 * Holds a status and message with a single CouponLimitByVedio object as data, not a list.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.CouponLimitByVedio;

public class CouponListInfoByVedio {
	private String status;
	private String message;
	private CouponLimitByVedio data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public CouponLimitByVedio getData() {
		return data;
	}
}
