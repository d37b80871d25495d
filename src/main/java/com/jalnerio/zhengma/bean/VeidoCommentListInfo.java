/*
 * Response holder whose Data pairs a total, kept as a String, with a list of VedioComment models;
 * total is held apart from the list and need not equal its size.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.VedioComment;
import java.util.List;

public class VeidoCommentListInfo {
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
		private List<VedioComment> data;

		public String getTotal() {
			return total;
		}

		public List<VedioComment> getData() {
			return data;
		}
	}
}
