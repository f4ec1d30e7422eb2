/*
 * Builds the device/statistics body from the Android id, IMEI and MAC, the channel and version
 * codes, model, OS version, screen width and height, plus user id and token. Every setter puts one
 * key named like itself, and unset keys are left out.
 */
package com.sy.app.data.request;

/**
 * Reports this device once.
 */
public class StatisticsRequest extends RequestParams {
	public StatisticsRequest() {
		super("device/statistics");
	}

	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setMac(String mac) {
		put("mac", mac);
	}

	/**
	 * Both codes are ints and go out as JSON numbers.
	 */
	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}

	public void setModel(String model) {
		put("model", model);
	}

	public void setOsVersion(String osVersion) {
		put("osVersion", osVersion);
	}

	public void setScreenWidth(int screenWidth) {
		put("screenWidth", screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		put("screenHeight", screenHeight);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
