/*
 * Response holder whose SystemMuban list is nested inside Data, so callers go through
 * getData().getData() and must allow null at both levels.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.SystemMuban;
import java.util.List;

public class SystemMubanListInfo {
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
		private List<SystemMuban> data;

		public List<SystemMuban> getData() {
			return data;
		}
	}
}
