/*
 * Holds a status and message with a nested Data of six string fields for one doctor: title,
 * hospital, name, auth, specialLabel and headIcon.
 */
package com.jalnerio.zhengma.bean;

public class DocJbInfo {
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

	/**
	 * Every field is a string, headIcon included; nothing here parses or checks the values.
	 */
	public static class Data {
		private String title;
		private String hospital;
		private String name;
		private String auth;
		private String specialLabel;
		private String headIcon;

		public String getTitle() {
			return title;
		}

		public String getHospital() {
			return hospital;
		}

		public String getName() {
			return name;
		}

		public String getAuth() {
			return auth;
		}

		public String getSpecialLabel() {
			return specialLabel;
		}

		public String getHeadIcon() {
			return headIcon;
		}
	}
}
