/*
 * Holds the parameters for "user/bindPush": the push client id and the user's id and nickname.
 * This class has no token setter.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Binds the push client id to the user.
 */
public class BindPushRequest extends RequestParams {
	public BindPushRequest() {
		super("user/bindPush");
	}

	public void setClientId(String clientId) {
		put("clientId", clientId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}
}
