/*
 * Carries three strings: a balance amount, its label and a discount label, each with a getter and
 * setter and no conversion between them.
 */
package com.jalnerio.zhengma.model;

public class Amount {
	private String balanceAmountLabel;
	/**
	 * The amount is kept as text, so any arithmetic needs parsing by the caller, and the value is
	 * null when never set.
	 */
	private String balanceAmount;
	private String discountLabel;

	public String getBalanceAmountLabel() {
		return balanceAmountLabel;
	}

	public void setBalanceAmountLabel(String balanceAmountLabel) {
		this.balanceAmountLabel = balanceAmountLabel;
	}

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

}
