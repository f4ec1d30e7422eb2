package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Log-in with an account and its MD5 password. The reply is the user with money and token.
 */
public class PasswordLoginRequest extends RequestParams {
	public PasswordLoginRequest() {
		super("user/login");
	}

	public void setLoginAccount(String loginAccount) {
		put("loginAccount", loginAccount);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setUsername(String username) {
		put("username", username);
	}
}
