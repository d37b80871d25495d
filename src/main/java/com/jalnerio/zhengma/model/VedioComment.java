/*
 * Serializable record of one video comment: its id, author name and head icon, content, time text,
 * upvote count, voted and official markers, plus a list of child entries. Only the upvote count
 * and the voted marker have setters; the other fields, the children list included, are read-only
 * through this class.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;
import java.util.List;

public class VedioComment implements Serializable {
	private String id;
	private String userName;
	private String content;
	private String headIcon;
	private String gmtTime;
	private int upVoteTotal;
	private String voted;
	private String official;
	/**
	 * getChildren hands out this list itself, so changes a caller makes to it show up in the
	 * comment.
	 */
	private List<VedioCommentChildren> children;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public int getUpVoteTotal() {
		return upVoteTotal;
	}

	public void setUpVoteTotal(int upVoteTotal) {
		this.upVoteTotal = upVoteTotal;
	}

	public String getVoted() {
		return voted;
	}

	public void setVoted(String voted) {
		this.voted = voted;
	}

	public String getOfficial() {
		return official;
	}

	public List<VedioCommentChildren> getChildren() {
		return children;
	}

}
