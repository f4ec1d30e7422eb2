package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for a user's props and the ones in use.
 */
public class UserPropsRequest extends RequestParams {
	public UserPropsRequest() {
		super("user/props");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
