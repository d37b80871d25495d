/*
 * Holds an id and name string pair filled by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class KeyJson implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
