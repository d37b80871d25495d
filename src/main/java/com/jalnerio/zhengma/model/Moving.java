/*
 * Serializable record holding text content, a list of content URLs, a list of MovingComent
 * entries, an id, a doctorId and a long gmtTime.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class Moving implements Serializable{
	/**
	 * Both lists are stored and returned by reference, so adding to the list from getCommentList
	 * changes this object, and both are null until set. Serialization succeeds only if the list
	 * implementations and MovingComent are Serializable.
	 */
	private List<MovingComent> commentList;
	private List<String> contentURLs;
	private String doctorId;
	/**
	 * This is a primitive long, so it reads 0 when unset.
	 */
	private long gmtTime;
	private String id;
	private String content;

	public List<String> getContentURLs() {
		return contentURLs;
	}

	public List<MovingComent> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<MovingComent> commentList) {
		this.commentList = commentList;
	}

	public void setContentURLs(List<String> contentURLs) {
		this.contentURLs = contentURLs;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public long getGmtTime() {
		return gmtTime;
	}

	public void setGmtTime(long gmtTime) {
		this.gmtTime = gmtTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
