/*
 * Response holder whose Data carries five strings, accountType, appIdAt3rd, identifier, sdkAppId
 * and userSig, alongside status and message.
 */
package com.jalnerio.zhengma.bean;

public class TencentInfo {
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
		private String accountType;
		private String appIdAt3rd;
		private String identifier;
		private String sdkAppId;
		/**
		 * userSig is returned exactly as held; nothing here checks, refreshes or expires it.
		 */
		private String userSig;

		public String getAccountType() {
			return accountType;
		}

		public String getAppIdAt3rd() {
			return appIdAt3rd;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getSdkAppId() {
			return sdkAppId;
		}

		public String getUserSig() {
			return userSig;
		}
	}
}
