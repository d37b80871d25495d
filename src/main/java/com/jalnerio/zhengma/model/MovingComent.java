/*
 * Holds a name and content pair that Gson can fill, or that the app can build itself through the
 * two setters.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class MovingComent implements Serializable {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
