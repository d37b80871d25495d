/*
 * Response holder whose Data groups payType, selected and price strings with a code array.
 */
package com.jalnerio.zhengma.bean;

public class LiveQxinfo {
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
		private String payType;
		private String selected;
		/**
		 * getCode hands back this array itself, so element changes a caller makes show up in later
		 * calls.
		 */
		private String[] code;
		private String price;

		public String getPayType() {
			return payType;
		}

		public String getSelected() {
			return selected;
		}

		public String[] getCode() {
			return code;
		}

		public String getPrice() {
			return price;
		}
	}
}
