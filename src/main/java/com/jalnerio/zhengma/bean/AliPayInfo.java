/*
 * Holds a status and message with a nested Data of a shouldPay string and a challengeMap from
 * string keys to string values, all read through getters.
 */
package com.jalnerio.zhengma.bean;

import java.util.Map;

public class AliPayInfo {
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
		private String shouldPay;
		private Map<String, String> challengeMap;

		public String getShouldPay() {
			return shouldPay;
		}

		public Map<String, String> getChallengeMap() {
			return challengeMap;
		}
	}
}
