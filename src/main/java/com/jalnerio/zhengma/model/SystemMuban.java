/*
 * Holds an id and title string pair filled by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class SystemMuban implements Serializable {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
