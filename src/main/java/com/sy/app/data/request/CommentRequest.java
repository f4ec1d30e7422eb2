/*
 * Builds the news/comment body from the text, the commenting user and token, the news id and a
 * target id, with both ids sent as strings.
 */
package com.sy.app.data.request;

/**
 * Comments on a news item.
 */
public class CommentRequest extends RequestParams {
	public CommentRequest() {
		super("news/comment");
	}

	public void setContent(String content) {
		put("content", content);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setTargetId(String targetId) {
		put("targetId", targetId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setNewsId(String newsId) {
		put("newsId", newsId);
	}
}
