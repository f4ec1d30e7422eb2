package com.sy.app.data.request;

/**
 * Asks for the gifts a user received this week (the week-star list).
 */
public class UserRequest extends RequestParams {
	public UserRequest() {
		super("user/gifts");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
