/*
 * Holds a single prepayInfo string with a plain getter and setter, and null until set.
 */
package com.jalnerio.zhengma.model;

public class AliPay {
	private String prepayInfo;

	public String getPrepayInfo() {
		return prepayInfo;
	}

	public void setPrepayInfo(String prepayInfo) {
		this.prepayInfo = prepayInfo;
	}
}
