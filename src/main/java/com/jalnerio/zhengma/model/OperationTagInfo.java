/*
 * Extends BaseResult with a list of OperationTag from the bean package, held in data and null
 * until set.
 */
package com.jalnerio.zhengma.model;

import com.jalnerio.zhengma.bean.OperationTag;

import java.util.List;

public class OperationTagInfo extends BaseResult{
	private List<OperationTag> data;

	public List<OperationTag> getData() {
		return data;
	}

	public void setData(List<OperationTag> data) {
		this.data = data;
	}
}
