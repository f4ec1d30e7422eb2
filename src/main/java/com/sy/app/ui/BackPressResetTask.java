package com.sy.app.ui;

import java.util.TimerTask;

/**
 * Ends the two-second window in which a second back press leaves the home screen.
 */
class BackPressResetTask extends TimerTask {

	final ESMainActivity activity;

	BackPressResetTask(ESMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ESMainActivity.backPressedOnce = false;
	}
}
