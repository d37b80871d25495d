/*
 * Response holder whose nested Data has only a price, held as a String, so any numeric use needs
 * parsing.
 */
package com.jalnerio.zhengma.bean;

public class KechengDetailInfo {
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
		private String price;

		public String getPrice() {
			return price;
		}
	}
}
