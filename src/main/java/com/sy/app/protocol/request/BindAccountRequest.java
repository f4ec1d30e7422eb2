package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Binds a QQ or Weibo account (platform = PlatformType, uuid = open id / uid) to the user.
 */
public class BindAccountRequest extends RequestParams {
	public BindAccountRequest() {
		super("user/bind");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setPlatform(int platform) {
		put("platform", platform);
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}
}
