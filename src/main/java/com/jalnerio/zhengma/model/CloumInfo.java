/*
 * Groups a KeyJson column, a more string and an array of VedioSingle entries, each reachable by a
 * getter and setter.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class CloumInfo implements Serializable {
	private KeyJson column;
	private String more;
	/**
	 * The array is stored and returned by reference, so edits made through getData change this
	 * object, and the field is null when unset.
	 */
	private VedioSingle[] data;

	public KeyJson getColumn() {
		return column;
	}

	public void setColumn(KeyJson column) {
		this.column = column;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public VedioSingle[] getData() {
		return data;
	}

	public void setData(VedioSingle[] data) {
		this.data = data;
	}

}
