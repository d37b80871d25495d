/*
 * Response holder whose Data holds an ArrayList of VedioSingle models, reached through
 * getData().getData(), with null possible at each level.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.VedioSingle;
import java.util.ArrayList;
import java.util.List;

public class VedioListInfoForType {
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
		private ArrayList<VedioSingle> data;

		public ArrayList<VedioSingle> getData() {
			return data;
		}
	}
}
