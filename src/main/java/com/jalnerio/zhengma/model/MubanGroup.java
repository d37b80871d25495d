/*
 * Holds only a title string, read by Gson from the title key.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class MubanGroup implements Serializable {
	private String title;

	public String getTitle() {
		return title;
	}

}
