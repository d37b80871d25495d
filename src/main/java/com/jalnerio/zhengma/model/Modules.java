/*
 * Holds one int, highlightIdx, which defaults to 0 when it is never set.
 */
package com.jalnerio.zhengma.model;

public class Modules {
	private int highlightIdx;

	public int getHighlightIdx() {
		return highlightIdx;
	}

	public void setHighlightIdx(int highlightIdx) {
		this.highlightIdx = highlightIdx;
	}


}
