/*
 * Response holder whose Data has price, purchased and priceLabel, all stored as Strings.
 */
package com.jalnerio.zhengma.bean;

public class SpecialBuyInfo {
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
		/**
		 * purchased is text, not a boolean, so callers must compare its value themselves.
		 */
		private String purchased;
		private String priceLabel;

		public String getPrice() {
			return price;
		}

		public String getPurchased() {
			return purchased;
		}

		public String getPriceLabel() {
			return priceLabel;
		}
	}
}
