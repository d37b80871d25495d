/*
 * Holds one coupon as read by Gson, with every value kept as text, including amount, expireTime,
 * optional and expired.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Coupon implements Serializable {
	private String userCouponId;
	private String couponName;
	private String expireTime;
	private String couponAbstract;
	/**
	 * This is a string, so callers must parse it before doing any arithmetic.
	 */
	private String amount;
	private String optional;
	private String expired;

	public String getUserCouponId() {
		return userCouponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getCouponAbstract() {
		return couponAbstract;
	}

	public String getAmount() {
		return amount;
	}

	public String getOptional() {
		return optional;
	}

	public String getExpired() {
		return expired;
	}

}
