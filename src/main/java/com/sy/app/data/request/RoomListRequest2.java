/*
 * Builds the user/follows body from user id, type, token, and the page number put under the key
 * page.
 */
package com.sy.app.data.request;

/**
 * Asks for the users a user follows.
 */
public class RoomListRequest2 extends RequestParams {
	public RoomListRequest2() {
		super("user/follows");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setPageIndex(int pageIndex) {
		put("page", pageIndex);
	}
}
