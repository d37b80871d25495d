/*
 * Holds a doctor's profile, filled by Gson from JSON keys named like the fields. name, phone,
 * headicon, gender, cityName, hospital, selfintro, signature and worktime have setters and can be
 * changed in place. id, account, birth, cityCode and homebackground have only getters, so they
 * keep their parsed values.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class DoctorInfo implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String account;
	private String headicon;
	/**
	 * Unlike the other fields this is a number. Gson leaves it at 0 when the key is missing, so a
	 * 0 cannot be told apart from an absent value.
	 */
	private int gender;
	private String birth;
	private String cityName;
	private String cityCode;
	private String hospital;
	private String selfintro;
	private String signature;
	private String worktime;
	private String homebackground;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccount() {
		return account;
	}

	public String getHeadicon() {
		return headicon;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return birth;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * Setting cityName does not change cityCode, so after this call the two may no longer match.
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getSelfintro() {
		return selfintro;
	}

	public void setSelfintro(String selfintro) {
		this.selfintro = selfintro;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public String getHomebackground() {
		return homebackground;
	}

}
