package com.sy.app.protocol.request;

import android.content.pm.ApplicationInfo;
import com.sy.app.data.request.RequestParams;

/**
 * Log-in with a QQ or Weibo id (uuid) from this device. The reply is the user with money and token.
 */
public class DeviceLoginRequest extends RequestParams {
	public DeviceLoginRequest() {
		super("user/login/device");
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setAppInfo(ApplicationInfo appInfo) {
		put("appInfo", appInfo.packageName);
	}

	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}
}
