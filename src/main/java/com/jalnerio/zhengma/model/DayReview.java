/*
 * Serializable record pairing a doctorId with a pvCount and a gmtTime, all held as strings.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class DayReview implements Serializable{
	private String pvCount;
	private String doctorId;
	/**
	 * Collect and Moving keep gmtTime as a long, but here it is a String, so mixing these types
	 * needs an explicit conversion.
	 */
	private String gmtTime;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}

	public String getPvCount() {
		return pvCount;
	}

	public void setPvCount(String pvCount) {
		this.pvCount = pvCount;
	}

}
