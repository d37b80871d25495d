/*
 * Response holder whose data is a CloumInfo array rather than a list, returned as the same array.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.CloumInfo;

public class SearchVListInfo {
	private String status;
	private String message;
	private CloumInfo[] data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public CloumInfo[] getData() {
		return data;
	}
}
