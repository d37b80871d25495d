/*
 * Response holder whose data is a single LiveUrl model, with status and message kept as strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.LiveUrl;

public class LiveUrlInfo {
	private String status;
	private String message;
	private LiveUrl data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public LiveUrl getData() {
		return data;
	}
}
