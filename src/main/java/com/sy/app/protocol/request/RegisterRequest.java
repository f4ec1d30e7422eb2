package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Registers an account with its MD5 password; with login set the reply also holds the log-in
 * result (loginResult) and the recommended rooms (getRecommendedListResult).
 */
public class RegisterRequest extends RequestParams {
	public RegisterRequest(boolean login) {
		super("user/register");
		put("login", login);
	}

	public void setAccount(String account) {
		put("account", account);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public void setGender(int gender) {
		put("gender", gender);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}
}
