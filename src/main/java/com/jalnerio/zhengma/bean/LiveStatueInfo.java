/*
 * Response holder whose nested Data carries a courseDirect string and a courseId string, alongside
 * the status and message strings.
 */
package com.jalnerio.zhengma.bean;

public class LiveStatueInfo {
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
		private String courseDirect;
		private String courseId;

		public String getCourseDirect() {
			return courseDirect;
		}

		public String getCourseId() {
			return courseId;
		}
	}
}
