/*
 * Holds one video list entry as read by Gson. It mixes plain strings with nested lists of VideoImg
 * and Hint, a Mixlabel object and a free-form liveStatus map. id and showType also have setters.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VedioListSigle implements Serializable {
	private String id;
	private String showType;
	private String title;
	private List<VideoImg> pictures;
	private List<Hint> hints;
	private String pubTime;
	private Mixlabel mixlabel;
	private String clickNum;
	/**
	 * This is an int, so Gson leaves it at 0 when the key is missing.
	 */
	private int duration;
	private String marketPriceLabel;
	private String price;
	private String saleNum;
	/**
	 * Here this is a string map, while VedioSingle and SearchBuySigle read a key of the same name
	 * into a LiveStatus object. Its entries must therefore be looked up by key name.
	 */
	private Map<String, String> liveStatus;
	private String livePeriod;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getTitle() {
		return title;
	}

	public List<VideoImg> getPictures() {
		return pictures;
	}

	public List<Hint> getHints() {
		return hints;
	}

	public String getPubTime() {
		return pubTime;
	}

	public Mixlabel getMixlabel() {
		return mixlabel;
	}

	public String getClickNum() {
		return clickNum;
	}

	public int getDuration() {
		return duration;
	}

	public String getMarketPriceLabel() {
		return marketPriceLabel;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public Map<String, String> getLiveStatus() {
		return liveStatus;
	}

	public String getLivePeriod() {
		return livePeriod;
	}

}
