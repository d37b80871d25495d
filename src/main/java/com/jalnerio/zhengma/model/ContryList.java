/*
 * Holds two lists of Contry, often and other, and nothing enforces ordering or prevents the same
 * entry from appearing in both. Either list is null until it is set.
 */
package com.jalnerio.zhengma.model;

import java.util.List;

public class ContryList {
	private List<Contry> often;
	private List<Contry> other;

	public List<Contry> getOften() {
		return often;
	}

	public void setOften(List<Contry> often) {
		this.often = often;
	}

	public List<Contry> getOther() {
		return other;
	}

	public void setOther(List<Contry> other) {
		this.other = other;
	}
}
