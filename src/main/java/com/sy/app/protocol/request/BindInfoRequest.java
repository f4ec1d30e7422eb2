package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks which open-platform accounts are bound to the user: the reply holds "qq" and "weibo",
 * each {bound (1 = yes), name}.
 */
public class BindInfoRequest extends RequestParams {
	public BindInfoRequest() {
		super("user/bind/info");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
