/*
 * Response holder whose SearchBuySigle list sits inside a nested Data, so it is reached through
 * getData().getData(), either of which may be null.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.SearchBuySigle;
import java.util.List;

public class SearchBuyListInfo {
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
		private List<SearchBuySigle> data;

		public List<SearchBuySigle> getData() {
			return data;
		}
	}
}
