/*
 * Holds one comment in a user's activity feed: comment and news ids, comment time, content, and
 * the commenter's id, nickname, gender and portrait URL. It implements Serializable, so all of
 * these fields are written when an instance is serialized.
 */
package com.sy.app.objects;

import java.io.Serializable;

/**
 * 用户动态
 * 
 */
public class ESUserDynamicMessage implements Serializable {
	/**
	 * Fixes the serialized form's version id; changing it makes earlier serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private long commentId;
	private long commentTime;
	private String content;
	/**
	 * Gender is kept as a String, not a code or enum, and is not checked.
	 */
	private String gender;
	private long newsId;
	private String nickname;
	/**
	 * The portrait URL is kept exactly as set, and nothing here checks its form.
	 */
	private String portrait_48_url;
	private long userId;

	public long getCommentId() {
		return commentId;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}

	public String getGender() {
		return gender;
	}

	public long getNewsId() {
		return newsId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait_48_url() {
		return portrait_48_url;
	}

	public long getUserId() {
		return userId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait_48_url(String portrait_48_url) {
		this.portrait_48_url = portrait_48_url;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
