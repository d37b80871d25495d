/*
 * Serializable holder for a new price as a string plus three display labels for the new price, the
 * original price and the discount. DiscountPrice embeds it as couponDiscount.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class CoupmonDiscount implements Serializable{
	/**
	 * newPrice is text, not a number, so comparisons must parse it, and no consistency with the
	 * labels is enforced.
	 */
	private String newPrice;
	private String newPriceLabel;
	private String originalPriceLabel;
	private String discountLabel;

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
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

	public String getDiscountLabel() {
		return discountLabel;
	}

	public void setDiscountLabel(String discountLabel) {
		this.discountLabel = discountLabel;
	}


}
