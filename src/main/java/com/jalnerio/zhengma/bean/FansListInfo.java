/*
 * Holds a status and message with a Data wrapper around a list of Fans; both levels implement
 * Serializable with version 1.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.Fans;
import java.io.Serializable;
import java.util.List;

public class FansListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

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
	 * Java serialization of the whole object also needs every Fans element in the list to be
	 * serializable.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<Fans> data;

		public List<Fans> getData() {
			return data;
		}
	}
}
