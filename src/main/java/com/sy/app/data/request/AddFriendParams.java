/*
 * Posts to friend/add, with friendId, token and userId each put under a key of the same name.
 */
package com.sy.app.data.request;

/**
 * Adds a user as friend.
 */
public class AddFriendParams extends RequestParams {
	public AddFriendParams() {
		super("friend/add");
	}

	public void setFriendId(long friendId) {
		put("friendId", friendId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
