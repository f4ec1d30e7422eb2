/*
 * Builds the news/list body: the user, a request type, and a start and count window, each put
 * under its own key name.
 */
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

	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}
}
