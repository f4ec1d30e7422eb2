/*
 * Holds the two parameters for "user/balance": the user's id and the session token.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the user's money.
 */
public class BalanceRequest extends RequestParams {
	public BalanceRequest() {
		super("user/balance");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
