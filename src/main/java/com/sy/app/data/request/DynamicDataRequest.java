package com.sy.app.data.request;

/**
 * Asks for a user's news.
 */
public class DynamicDataRequest extends RequestParams {
	public DynamicDataRequest() {
		super("news/list");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}
}
