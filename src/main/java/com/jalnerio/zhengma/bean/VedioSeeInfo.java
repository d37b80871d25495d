/*
 * Response holder whose data is a VidioSee array, returned as the same array instance.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.VidioSee;

public class VedioSeeInfo {
	private String status;
	private String message;
	private VidioSee[] data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public VidioSee[] getData() {
		return data;
	}
}
