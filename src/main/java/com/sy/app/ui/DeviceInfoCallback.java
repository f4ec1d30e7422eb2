package com.sy.app.ui;

import android.content.Context;
import com.sy.app.galhttprequest.GalHttpRequest;

/**
 * Marks the device details as sent once the server has answered, as the "deviceInfo" preference
 * ISCHECK that the TT home screen reads too.
 */
class DeviceInfoCallback implements GalHttpRequest.GalHttpLoadTextCallBack {

	final ESMainActivity activity;

	DeviceInfoCallback(ESMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void textLoaded(String text) {
		activity.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).edit().putBoolean("ISCHECK", true).commit();
	}
}
