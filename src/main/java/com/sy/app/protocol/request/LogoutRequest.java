/*
 * Holds the parameters for "user/logout": the user's id and the token whose session ends.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Ends the session of the token.
 */
public class LogoutRequest extends RequestParams {
	public LogoutRequest() {
		super("user/logout");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
