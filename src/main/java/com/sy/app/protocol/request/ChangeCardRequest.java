/*
 * Holds the parameters for "user/props/use": the user and token, the prop's numeric id, and its
 * type, which is passed as a string.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Puts one of the user's props in use.
 */
public class ChangeCardRequest extends RequestParams {
	public ChangeCardRequest() {
		super("user/props/use");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setPropId(int propId) {
		put("propId", propId);
	}

	public void setPropType(String propType) {
		put("propType", propType);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
