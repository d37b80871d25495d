/*
 * Holds period, unit, title and content with both getters and setters, so it can be filled in code
 * as well as by Gson. Unlike SysMuban it has no id and is not Serializable.
 */
package com.jalnerio.zhengma.model;

public class SurgeryReturingSingeItem {
	private String period;
	private String unit;
	private String title;
	private String content;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
