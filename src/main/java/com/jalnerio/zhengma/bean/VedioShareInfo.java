/*
 * Response holder whose Data carries tipMsg, imgUrl, title and link strings, alongside the reply's
 * status and message.
 */
package com.jalnerio.zhengma.bean;

public class VedioShareInfo {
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
		private String tipMsg;
		private String imgUrl;
		private String title;
		/**
		 * link is a plain String; nothing here checks that it is a well-formed URL.
		 */
		private String link;

		public String getTipMsg() {
			return tipMsg;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getLink() {
			return link;
		}
	}
}
