/*
 * Response holder whose data is a single UploadPicLimit model, beside status and message strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.UploadPicLimit;

public class UpLoadPicInfo {
	private String status;
	private String message;
	private UploadPicLimit data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public UploadPicLimit getData() {
		return data;
	}
}
