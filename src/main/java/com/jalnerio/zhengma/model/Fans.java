/*
 * Holds one fan's name, noteName, headIcon, age, gender and tagNames as read by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Fans implements Serializable {
	private String name;
	private String noteName;
	private String headIcon;
	private String age;
	private String gender;
	/**
	 * Read from a JSON array of strings; it is null when the key is missing.
	 */
	private String[] tagNames;

	public String getName() {
		return name;
	}

	public String getNoteName() {
		return noteName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public String getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

	public String[] getTagNames() {
		return tagNames;
	}

}
