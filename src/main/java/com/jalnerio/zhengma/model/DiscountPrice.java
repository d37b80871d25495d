/*
 * Serializable price summary that nests a CoupmonDiscount and a BalanceDiscount beside its own
 * newPrice, labels and info text. Both nested types implement Serializable, as they must, because
 * writing this object with ObjectOutputStream would otherwise throw NotSerializableException.
 * newPrice is not computed from the nested discounts, so callers must set every field themselves.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class DiscountPrice implements Serializable{
	private String newPrice;
	private String newPriceLabel;
	private String originalPriceLabel;
	/**
	 * Either nested object may be null when unset, and the getters return it as is, so check for
	 * null before reading its fields.
	 */
	private CoupmonDiscount couponDiscount;
	private BalanceDiscount balanceDiscount;
	private String discountLabel;

	/**
	 * info is a free string kept apart from discountLabel, and neither one is filled from the
	 * other.
	 */
	private String info;

	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public CoupmonDiscount getCouponDiscount() {
		return couponDiscount;
	}
	public void setCouponDiscount(CoupmonDiscount couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public BalanceDiscount getBalanceDiscount() {
		return balanceDiscount;
	}

	public void setBalanceDiscount(BalanceDiscount balanceDiscount) {
		this.balanceDiscount = balanceDiscount;
	}

	public String getDiscountLabel() {
		return discountLabel;
	}

	public void setDiscountLabel(String discountLabel) {
		this.discountLabel = discountLabel;
	}

	public String getNewPriceLabel() {
		return newPriceLabel;
	}

	public void setNewPriceLabel(String newPriceLabel) {
		this.newPriceLabel = newPriceLabel;
	}

	public String getOriginalPriceLabel() {
		return originalPriceLabel;
	}

	public void setOriginalPriceLabel(String originalPriceLabel) {
		this.originalPriceLabel = originalPriceLabel;
	}

}
