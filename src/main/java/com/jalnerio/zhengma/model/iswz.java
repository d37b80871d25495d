/*
 * Pairs a DocRz under doctorInfo with isIntegral, which is a String. Both are null until their
 * setters run, so readers must check for null before use.
 */
package com.jalnerio.zhengma.model;

public class iswz {

	private DocRz doctorInfo;

	private String	isIntegral;

	public DocRz getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(DocRz doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	public String getIsIntegral() {
		return isIntegral;
	}

	public void setIsIntegral(String isIntegral) {
		this.isIntegral = isIntegral;
	}


}
