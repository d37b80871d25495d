/*
 * Reply to the channel request: status, message and the FreeType channel list that
 * FreeHomeLiveActvity reads after Gson parsing.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.FreeType;
import java.util.List;

public class FreeList {
	private String status;
	private String message;
	private List<FreeType> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<FreeType> getData() {
		return data;
	}
}
