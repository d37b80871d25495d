/*
 * Holds id, an int time, and free and freeTime strings; only id and time have setters.
 */
package com.jalnerio.zhengma.model;

public class Vbody {
	private String id;
	/**
	 * Gson leaves this at 0 when the key is missing.
	 */
	private int time;
	private String free;
	private String freeTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getFree() {
		return free;
	}

	public String getFreeTime() {
		return freeTime;
	}

}
