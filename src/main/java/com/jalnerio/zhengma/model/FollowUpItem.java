/*
 * Extends BaseResult with a list of JobTpls held in data, which stays null until set.
 */
package com.jalnerio.zhengma.model;

import java.util.List;

public class FollowUpItem extends BaseResult {

	private List<JobTpls> data;

	public List<JobTpls> getData() {
		return data;
	}

	public void setData(List<JobTpls> data) {
		this.data = data;
	}

}
