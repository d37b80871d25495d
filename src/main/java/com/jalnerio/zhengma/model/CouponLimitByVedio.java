/*
 * Wraps a list of Coupon records together with a count kept as text. coupons is null when the JSON
 * has no such key.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class CouponLimitByVedio implements Serializable {
	private String optionalNum;
	private List<Coupon> coupons;

	public String getOptionalNum() {
		return optionalNum;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

}
