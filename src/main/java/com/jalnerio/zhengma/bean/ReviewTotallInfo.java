/*
 * Response holder whose data is a single ReviewTotal model, with status and message kept as
 * strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.ReviewTotal;

public class ReviewTotallInfo {
	private String status;
	private String message;
	private ReviewTotal data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ReviewTotal getData() {
		return data;
	}
}
