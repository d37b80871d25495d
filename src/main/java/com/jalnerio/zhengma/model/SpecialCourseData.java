/*
 * Holds id, title, clickNum, itemTotal, marketPriceLabel and priceLabel strings together with a
 * list of Pictures, all filled by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class SpecialCourseData implements Serializable {
	private String id;
	private String title;
	private String clickNum;
	private String itemTotal;
	private String marketPriceLabel;
	private String priceLabel;
	/**
	 * Each element carries one url. The list is null when the key is missing, so check it before
	 * iterating.
	 */
	private List<Pictures> pictures;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getClickNum() {
		return clickNum;
	}

	public String getItemTotal() {
		return itemTotal;
	}

	public String getMarketPriceLabel() {
		return marketPriceLabel;
	}

	public String getPriceLabel() {
		return priceLabel;
	}

	public List<Pictures> getPictures() {
		return pictures;
	}

}
