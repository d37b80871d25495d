/*
 * Serializable response holder whose data is a MubanList model; serializing it also requires
 * MubanList to be serializable at runtime.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.MubanList;
import java.io.Serializable;

public class MuBanDetialListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private MubanList data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public MubanList getData() {
		return data;
	}
}
