/*
 * Response holder whose Data carries seven strings: id, access, reqId, password, inviteCode, auth
 * and isFirst.
 */
package com.jalnerio.zhengma.bean;

public class LoginInfo {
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
		private String id;
		private String access;
		private String reqId;
		private String password;
		private String inviteCode;
		private String auth;
		/**
		 * isFirst is text, not a boolean; nothing in this class interprets it, so callers decide
		 * what its values mean.
		 */
		private String isFirst;

		public String getId() {
			return id;
		}

		public String getAccess() {
			return access;
		}

		public String getReqId() {
			return reqId;
		}

		public String getPassword() {
			return password;
		}

		public String getInviteCode() {
			return inviteCode;
		}

		public String getAuth() {
			return auth;
		}

		public String getIsFirst() {
			return isFirst;
		}
	}
}
