/*
 * Holds hint text and a bgcolor string as read by Gson; the color is kept as unparsed text.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Hint implements Serializable {
	private String hint;
	private String bgcolor;

	public String getHint() {
		return hint;
	}

	public String getBgcolor() {
		return bgcolor;
	}

}
