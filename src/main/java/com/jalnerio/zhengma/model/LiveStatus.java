/*
 * Holds state, label and bgcolor strings; SearchBuySigle and VedioSingle nest it as a JSON object.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class LiveStatus implements Serializable {
	private String state;
	private String label;
	private String bgcolor;

	public String getState() {
		return state;
	}

	public String getLabel() {
		return label;
	}

	public String getBgcolor() {
		return bgcolor;
	}

}
