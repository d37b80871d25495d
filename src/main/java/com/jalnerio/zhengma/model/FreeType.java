/*
 * Holds an id and name pair, both strings, filled by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class FreeType implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
