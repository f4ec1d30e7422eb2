package com.sy.app.data.request;

/**
 * Asks the server for the newest version of the app. The reply carries CheckId and the fields
 * read by AppJsonParser.parseVersionInfo: latestVersionCode, latestVersionName,
 * latestVersionDesc and latestVersionUrl (the APK to download).
 */
public class VersionCheckRequest extends RequestParams {

	public VersionCheckRequest() {
		super("version/check");
	}

	/** The installed version code. */
	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}

	/** The UMENG_CHANNEL the app was built for. */
	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}
}
