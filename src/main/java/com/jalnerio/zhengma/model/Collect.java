/*
 * Serializable record holding two ids, a title, text counts, an icon, an author name, a doctorId
 * and a long gmtTime, each exposed by a getter and setter. No field is derived from another, so
 * every value has to be set on its own.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Collect implements Serializable {
	/**
	 * id and infoId are separate fields that the code never links, so each must be set explicitly.
	 */
	private String id;
	private String infoId;
	private String title;
	/**
	 * viewTotal, commmentTotal and voteTotle are kept as strings, so sorting or summing them needs
	 * parsing first, and a null or non-numeric value must be handled by the caller.
	 */
	private String viewTotal;
	private String commmentTotal;
	private String icon;
	private String special;
	private String authName;
	private String original;
	private String doctorId;
	private String voteTotle;

	public String getVoteTotle() {
		return voteTotle;
	}

	public void setVoteTotle(String voteTotle) {
		this.voteTotle = voteTotle;
	}

	/**
	 * Because this is a primitive long, it reads 0 when never set rather than null, unlike the
	 * string fields.
	 */
	private long gmtTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getViewTotal() {
		return viewTotal;
	}

	public void setViewTotal(String viewTotal) {
		this.viewTotal = viewTotal;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getCommmentTotal() {
		return commmentTotal;
	}

	public void setCommmentTotal(String commmentTotal) {
		this.commmentTotal = commmentTotal;
	}

	public long getGmtTime() {
		return gmtTime;
	}

	public void setGmtTime(long gmtTime) {
		this.gmtTime = gmtTime;
	}
}
