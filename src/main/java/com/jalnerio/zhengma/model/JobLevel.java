/*
 * Pairs a name with a tagId string, both filled by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class JobLevel implements Serializable {
	private String name;
	private String tagId;

	public String getName() {
		return name;
	}

	public String getTagId() {
		return tagId;
	}

}
