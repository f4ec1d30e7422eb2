package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Registers a QQ or Weibo id (uuid) as a new user; with login set the reply also holds the log-in result.
 */
public class OpenPlatformRegisterRequest extends RequestParams {
	public OpenPlatformRegisterRequest(boolean login) {
		super("user/register/platform");
		put("login", login);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public void setIconUrl(String iconUrl) {
		put("iconUrl", iconUrl);
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	public void setRegisterType(int registerType) {
		put("registerType", registerType);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}
}
