/*
 * Pairs one MubanGroup with an array of JobTpls.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class MubanList implements Serializable {

	/**
	 * These fields are package-private, so classes in this package can read and write them without
	 * going through the accessors.
	 */
	MubanGroup group;
	JobTpls[] jobTpls;

	public MubanGroup getGroup() {
		return group;
	}

	public void setGroup(MubanGroup group) {
		this.group = group;
	}

	public JobTpls[] getJobTpls() {
		return jobTpls;
	}

	public void setJobTpls(JobTpls[] jobTpls) {
		this.jobTpls = jobTpls;
	}

}
