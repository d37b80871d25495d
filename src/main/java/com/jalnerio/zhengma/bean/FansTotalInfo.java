/*
 * Holds a status and message with a Data of two strings, total and dayIncr, kept as text rather
 * than as numbers.
 */
package com.jalnerio.zhengma.bean;

public class FansTotalInfo {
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
		private String total;
		private String dayIncr;

		public String getTotal() {
			return total;
		}

		public String getDayIncr() {
			return dayIncr;
		}
	}
}
