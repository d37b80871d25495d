/*
 * Holds a titled group whose jobs array contains SysMuban records read by Gson.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class SystemMubanList implements Serializable {
	private String title;
	private SysMuban[] jobs;

	public String getTitle() {
		return title;
	}

	public SysMuban[] getJobs() {
		return jobs;
	}

}
