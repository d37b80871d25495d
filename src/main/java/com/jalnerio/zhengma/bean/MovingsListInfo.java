/*
 * Response holder that also has setters, so its status, message and data can be filled or replaced
 * in code as well as read.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Moving;
import java.util.List;

public class MovingsListInfo {
	private String status;
	private String message;
	private Data data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * The Moving list sits one level down, so callers reach it through getData().getData(),
		 * and either level may be null.
		 */
		private List<Moving> data;

		public List<Moving> getData() {
			return data;
		}

		public void setData(List<Moving> data) {
			this.data = data;
		}
	}
}
