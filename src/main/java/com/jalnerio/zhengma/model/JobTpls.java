/*
 * Holds id, period, unit, title and content strings read by Gson; SysMuban carries the same five
 * fields.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class JobTpls implements Serializable {
	private String id;
	private String period;
	private String unit;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public String getPeriod() {
		return period;
	}

	public String getUnit() {
		return unit;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
