/*
 * Response holder carrying status and message strings and a list of JobLevel models as its data,
 * returned without copying.
 */
package com.jalnerio.zhengma.bean;

import com.jalnerio.zhengma.model.JobLevel;
import java.util.List;

public class JobLevelListInfo {
	private String status;
	private String message;
	private List<JobLevel> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<JobLevel> getData() {
		return data;
	}
}
