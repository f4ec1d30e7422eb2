/*
 * Runs on the timer thread when the one-minute hang-up timer fires and posts message 0 to
 * closeChatUIHandler, so the close work runs on that handler's thread.
 */
package com.sy.app.room;

import android.os.Message;

import java.util.TimerTask;

class TTEncounterCallView$CloseTimerTask extends TimerTask {
	final TTEncounterCallView callView;

	TTEncounterCallView$CloseTimerTask(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	@Override
	public void run() {
		if (this.callView.closeChatUIHandler != null) {
			final Message obtainMessage = this.callView.closeChatUIHandler.obtainMessage();
			obtainMessage.what = 0;
			this.callView.closeChatUIHandler.sendMessage(obtainMessage);
		}
	}
}
