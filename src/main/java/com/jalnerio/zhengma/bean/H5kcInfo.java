/*
 * Response holder with a status string, a message string and a nested Data whose only value is a
 * url string.
 */
package com.jalnerio.zhengma.bean;

public class H5kcInfo {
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
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
