/*
 * Response holder whose VedioListSigle items sit in an ArrayList inside a nested Data;
 * getData().getData() returns that concrete ArrayList type, and either level may be null.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.VedioListSigle;
import java.util.ArrayList;
import java.util.List;

public class VedioListInfo {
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
		private ArrayList<VedioListSigle> data;

		public ArrayList<VedioListSigle> getData() {
			return data;
		}
	}
}
