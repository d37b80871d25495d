/*
 * Wraps one UploadPic in data, so the url is read via getData().getUrl().
 */
package com.jalnerio.zhengma.model;

public class UploadPicLimit {
	UploadPic data;

	public UploadPic getData() {
		return data;
	}

	public void setData(UploadPic data) {
		this.data = data;
	}

}
