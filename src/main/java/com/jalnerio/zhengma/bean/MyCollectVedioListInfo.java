/*
 * Response holder whose data is a list of MyCollectVIDEO models, with status and message kept as
 * plain strings.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.MyCollectVIDEO;
import java.util.List;

public class MyCollectVedioListInfo {
	private String status;
	private String message;
	private List<MyCollectVIDEO> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<MyCollectVIDEO> getData() {
		return data;
	}
}
