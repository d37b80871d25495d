/*
 * Holds id, showType, title, a list of VideoImg pictures and a Mixlabel, a subset of the fields
 * VedioListSigle carries.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class VidioSee implements Serializable {
	private String id;
	private String showType;
	private String title;
	private List<VideoImg> pictures;
	private Mixlabel mixlabel;

	public String getId() {
		return id;
	}

	public String getShowType() {
		return showType;
	}

	public String getTitle() {
		return title;
	}

	public List<VideoImg> getPictures() {
		return pictures;
	}

	public Mixlabel getMixlabel() {
		return mixlabel;
	}

}
