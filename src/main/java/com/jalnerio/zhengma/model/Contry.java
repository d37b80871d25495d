/*
 * Holds a country's name and two code strings as read by Gson; a key missing from the JSON leaves
 * its field null.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Contry implements Serializable {
	private String countryName;
	private String countryCode;
	private String nameCode;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getNameCode() {
		return nameCode;
	}

}
