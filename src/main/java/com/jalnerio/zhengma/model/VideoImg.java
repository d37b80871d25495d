/*
 * Holds one picture url and is the element type of the video records' pictures.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class VideoImg implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

}
