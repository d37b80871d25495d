/*
 * Holds userName and content strings read by Gson from keys of the same names.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class VedioCommentChildren implements Serializable {
	private String userName;
	private String content;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

}
