/*
 * Holds a single pvCount as a string, the same type DayReview uses for it.
 */
package com.jalnerio.zhengma.model;

public class ReviewTotal {
	private String pvCount;

	public String getPvCount() {
		return pvCount;
	}

	public void setPvCount(String pvCount) {
		this.pvCount = pvCount;
	}

}
