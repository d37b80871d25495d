/*
 * Response holder whose Data pairs a version string with a url string; both are plain text, so
 * comparing versions is left to callers.
 */
package com.jalnerio.zhengma.bean;

public class UpdateNewInfo {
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
		private String version;
		private String url;

		public String getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}
	}
}
