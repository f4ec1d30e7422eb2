package com.sy.app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings OnlineCountTask's result to the main thread and hands it to the home screen.
 */
class OnlineCountHandler extends Handler {

	final ESMainActivity activity;

	OnlineCountHandler(ESMainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
