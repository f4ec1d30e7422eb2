package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for one user's card: the user with levels, counts and room under "userInfo", and the
 * user's photos under "photoList".
 */
public class UserInfoRequest extends RequestParams {
	public UserInfoRequest() {
		super("user/info");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
