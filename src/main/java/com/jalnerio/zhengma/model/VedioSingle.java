/*
 * Holds one video record read by Gson, with a VideoImg array, a Mixlabel and a LiveStatus object
 * nested inside.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class VedioSingle implements Serializable {
	private String id;
	private String showType;
	private String title;
	/**
	 * This is an array here but a List in VedioListSigle and VidioSee; it is null when the key is
	 * missing.
	 */
	private VideoImg[] pictures;
	private Mixlabel mixlabel;
	private String marketPriceLabel;
	private String clickNum;
	/**
	 * Gson leaves this at 0 when the key is missing.
	 */
	private int duration;
	private String itemTotal;
	private String livePeriod;
	private LiveStatus liveStatus;

	public String getId() {
		return id;
	}

	public String getShowType() {
		return showType;
	}

	public String getTitle() {
		return title;
	}

	public VideoImg[] getPictures() {
		return pictures;
	}

	public Mixlabel getMixlabel() {
		return mixlabel;
	}

	public String getMarketPriceLabel() {
		return marketPriceLabel;
	}

	public String getClickNum() {
		return clickNum;
	}

	public int getDuration() {
		return duration;
	}

	public String getItemTotal() {
		return itemTotal;
	}

	public String getLivePeriod() {
		return livePeriod;
	}

	public LiveStatus getLiveStatus() {
		return liveStatus;
	}

}
