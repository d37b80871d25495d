/*
 * Response holder whose data is a list of DayReview models, alongside the usual status and message
 * strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.DayReview;
import java.util.List;

public class LastTowDayViewInfo {
	private String status;
	private String message;
	private List<DayReview> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<DayReview> getData() {
		return data;
	}
}
