package com.sy.app.data.request;

/**
 * Asks for the comments on one news item.
 */
public class CommentListRequest extends RequestParams {
	public CommentListRequest() {
		super("news/commentList");
	}

	public void setNewsId(String newsId) {
		put("newsId", newsId);
	}
}
