package com.sy.app.ui;

import com.sy.app.utils.CommonUtils;

/**
 * After an automatic login at start-up, shows the logged-in user in the left menu's header.
 */
class AutoLoginCallback implements CommonUtils.AutoLoginCallBack {

	final ESMainActivity activity;

	AutoLoginCallback(ESMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void end(boolean ret) {
		if (ret) {
			activity.updateUserView(true);
		}
	}
}
