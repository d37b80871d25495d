/*
 * Response holder whose data is a single SystemMubanList model, with status and message as
 * strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.SystemMubanList;

public class SysMubanListInfo {
	private String status;
	private String message;
	private SystemMubanList data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public SystemMubanList getData() {
		return data;
	}
}
