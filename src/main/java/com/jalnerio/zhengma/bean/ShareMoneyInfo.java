/*
 * Response holder whose nested Data carries one tips string, alongside the status and message
 * strings of the reply.
 */
package com.jalnerio.zhengma.bean;

public class ShareMoneyInfo {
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
		private String tips;

		public String getTips() {
			return tips;
		}
	}
}
