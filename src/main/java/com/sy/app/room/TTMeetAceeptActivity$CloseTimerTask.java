/*
 * Runs on the Timer's background thread and only posts a what 0 message to closeChatUIHandler, so
 * the actual closing happens on that handler's thread.
 */
package com.sy.app.room;

import android.os.Message;

import java.util.TimerTask;

class TTMeetAceeptActivity$CloseTimerTask extends TimerTask {
	final TTMeetAceeptActivity activity;
	
	TTMeetAceeptActivity$CloseTimerTask(TTMeetAceeptActivity a){
		activity=a;
	}
	  
	@Override
	public void run() {
		if (activity.closeChatUIHandler != null) {
			Message m = activity.closeChatUIHandler.obtainMessage();
			m.what = 0;
			activity.closeChatUIHandler.sendMessage(m);
		}
		
	}

}
