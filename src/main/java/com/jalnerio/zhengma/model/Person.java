/*
 * Collects one person's ID, name, email, address and any number of phone strings, all set in code.
 * email and address have setters but no getters.
 */
package com.jalnerio.zhengma.model;

import java.util.ArrayList;
import java.util.List;

public class Person {
	private String ID;
	private String name;
	private String email;
	private String address;
	/**
	 * The list starts empty, so addPhone never adds to null. getPhone returns this same list, not
	 * a copy.
	 */
	private List<String> phone = new ArrayList<String>();

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getPhone() {
		return phone;
	}

	public void addPhone(String phone) {
		this.phone.add(phone);
	}
}
