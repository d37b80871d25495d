/*
 * Response holder whose Notice list is nested inside Data, so callers read getData().getData() and
 * must handle null at either level.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Notice;
import java.util.List;

public class MynoticeListInfo {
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
		private List<Notice> data;

		public List<Notice> getData() {
			return data;
		}
	}
}
