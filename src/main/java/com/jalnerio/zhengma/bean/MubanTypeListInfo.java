/*
 * Response holder carrying status and message strings and a list of MubanType models as its data
 * payload.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.MubanType;
import java.util.List;

public class MubanTypeListInfo {
	private String status;
	private String message;
	private List<MubanType> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<MubanType> getData() {
		return data;
	}
}
