/*
 * Response holder pairing status and message strings with a Data object that carries h5Url, url
 * and isShow, all three kept as strings.
 */
package com.jalnerio.zhengma.bean;

public class HomeAdvInfo {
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
		private String h5Url;
		private String url;
		/**
		 * isShow is text rather than a boolean, so callers must compare its value themselves.
		 */
		private String isShow;

		public String getH5Url() {
			return h5Url;
		}

		public String getUrl() {
			return url;
		}

		public String getIsShow() {
			return isShow;
		}
	}
}
