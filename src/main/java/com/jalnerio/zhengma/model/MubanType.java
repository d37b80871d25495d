/*
 * Holds id and category strings filled by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class MubanType implements Serializable {
	private String id;
	private String category;

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

}
