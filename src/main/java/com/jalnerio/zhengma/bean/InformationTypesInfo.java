/*
 * Response holder whose data is a list of InformationType entries, each an id and a name string;
 * getData returns the held list itself, not a copy.
 */
package com.jalnerio.zhengma.bean;

import java.util.List;

public class InformationTypesInfo {
	private String status;
	private String message;
	private List<InformationType> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<InformationType> getData() {
		return data;
	}

	public static class InformationType {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
