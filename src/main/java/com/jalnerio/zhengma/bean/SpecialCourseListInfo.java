/*
 * Response holder whose list of SpecialCourseData models sits in a nested Data, reached as
 * getData().getData(); either level can be null.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.SpecialCourseData;
import java.util.List;

public class SpecialCourseListInfo {
	private String status;
	private String message;
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<SpecialCourseData> data;

		public List<SpecialCourseData> getData() {
			return data;
		}
	}
}
