package com.sy.app.data.request;

/**
 * Asks for the news shown under the home menu's news entry (the users' dynamics are
 * DynamicDataRequest's).
 */
public class NewsListRequest extends RequestParams {
	public NewsListRequest() {
		super("home/news");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
