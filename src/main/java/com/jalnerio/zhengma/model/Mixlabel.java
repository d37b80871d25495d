/*
 * Holds a label with its color string and is nested in video records such as VedioSingle.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Mixlabel implements Serializable {
	private String label;
	private String color;

	public String getLabel() {
		return label;
	}

	public String getColor() {
		return color;
	}

}
