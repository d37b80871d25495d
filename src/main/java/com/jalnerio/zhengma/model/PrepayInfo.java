/*
 * Holds two strings, callback and prepayInfo. Unlike AliPay, which carries prepayInfo alone, it
 * adds the callback field beside it.
 */
package com.jalnerio.zhengma.model;

public class PrepayInfo {

	private String callback;
	private String prepayInfo;

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getPrepayInfo() {
		return prepayInfo;
	}

	public void setPrepayInfo(String prepayInfo) {
		this.prepayInfo = prepayInfo;
	}

}
