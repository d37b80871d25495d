/*
 * Holds a String array imgs and a curIndex kept as a String, so using it as an index needs
 * parsing.
 */
package com.jalnerio.zhengma.bean;

public class Wzimgs {
	private String[] imgs;
	private String curIndex;

	public String[] getImgs() {
		return imgs;
	}

	public String getCurIndex() {
		return curIndex;
	}
}
