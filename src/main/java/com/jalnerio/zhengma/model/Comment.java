/*
 * Serializable record of one comment: its id, commenter, content, upvote count, icon, picture,
 * location and voted marker. Only the upvote count and the voted marker have setters, so after
 * construction the other fields can only be read through this class.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class Comment implements Serializable {
	private String id;
	private String commenter;
	private String content;
	/**
	 * Only changed through setUpvoteTotal; nothing here keeps it from going negative.
	 */
	private int upvoteTotal;
	private String commentIcon;
	private String picture;
	private String location;
	private String voted;

	public String getId() {
		return id;
	}

	public String getCommenter() {
		return commenter;
	}

	public String getContent() {
		return content;
	}

	public int getUpvoteTotal() {
		return upvoteTotal;
	}

	public void setUpvoteTotal(int upvoteTotal) {
		this.upvoteTotal = upvoteTotal;
	}

	public String getCommentIcon() {
		return commentIcon;
	}

	public String getPicture() {
		return picture;
	}

	public String getLocation() {
		return location;
	}

	public String getVoted() {
		return voted;
	}

	public void setVoted(String voted) {
		this.voted = voted;
	}

}
