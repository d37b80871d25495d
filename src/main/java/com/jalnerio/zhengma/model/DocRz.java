/*
 * Holds the two strings auth and failCause, read by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class DocRz implements Serializable {
	private String auth;
	private String failCause;

	public String getAuth() {
		return auth;
	}

	public String getFailCause() {
		return failCause;
	}

}
