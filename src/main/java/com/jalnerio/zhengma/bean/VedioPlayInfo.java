/*
 * Response holder whose Data pairs a url string with a code list of strings; the list is handed
 * back as held, without copying.
 */
package com.jalnerio.zhengma.bean;

import java.util.List;

public class VedioPlayInfo {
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
		private List<String> code;
		private String url;

		public List<String> getCode() {
			return code;
		}

		public String getUrl() {
			return url;
		}
	}
}
