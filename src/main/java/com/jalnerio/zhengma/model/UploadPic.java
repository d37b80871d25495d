/*
 * Holds one url string, and because the field is package-private, classes in this package may
 * bypass the accessors.
 */
package com.jalnerio.zhengma.model;

public class UploadPic {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
