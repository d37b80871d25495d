/*
 * Holds the same three string fields as Amount, but is Serializable, so it can be written out as
 * part of a serialized DiscountPrice.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields changes it for any stored form.
 */
public class BalanceDiscount implements Serializable{
	private String balanceAmountLabel;

	private String balanceAmount;

	private String discountLabel;

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getDiscountLabel() {
		return discountLabel;
	}

	public void setDiscountLabel(String discountLabel) {
		this.discountLabel = discountLabel;
	}

	public String getBalanceAmountLabel() {
		return balanceAmountLabel;
	}

	public void setBalanceAmountLabel(String balanceAmountLabel) {
		this.balanceAmountLabel = balanceAmountLabel;
	}


}
