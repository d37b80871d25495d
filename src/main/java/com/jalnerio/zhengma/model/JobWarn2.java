/*
 * Serializable pair of a warning text and a WarnVoice. Java serialization succeeds with warnVoice
 * set only if WarnVoice is itself Serializable.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class JobWarn2 implements Serializable {

	private String warnTxt;
	private WarnVoice warnVoice;

	public String getWarnTxt() {
		return warnTxt;
	}

	public void setWarnTxt(String warnTxt) {
		this.warnTxt = warnTxt;
	}

	public WarnVoice getWarnVoice() {
		return warnVoice;
	}

	public void setWarnVoice(WarnVoice warnVoice) {
		this.warnVoice = warnVoice;
	}

}
