/*
 * Holds a status and message with a Data wrapper whose own data field holds the Collect list, so
 * callers read getData().getData().
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Collect;
import java.util.List;

public class CollectListInfo {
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
		private List<Collect> data;

		public List<Collect> getData() {
			return data;
		}
	}
}
