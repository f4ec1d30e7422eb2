/*
 * Handles the close message from the close timer: when timerClose is still set, it drops queued
 * duplicates, stops timer and ringing, then finishes.
 */
package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

class TTMeetAceeptActivity$CloseChatUIHandler extends Handler{
	final TTMeetAceeptActivity activity;
	
	TTMeetAceeptActivity$CloseChatUIHandler(TTMeetAceeptActivity a){
		activity=a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.timerClose != null) {
			removeMessages(0);
			activity.stopTimerclose();
			activity.stopPlay();

			activity.finish();

		}

	}
}
