/*
 * Holds a single url string read from a reply by Gson.
 */
package com.jalnerio.zhengma.model;

public class URLbody {
	private String url;

	public String getUrl() {
		return url;
	}

}
