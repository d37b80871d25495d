/*
 * Holds id and type strings read by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

public class UVediobody {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

}
