/*
 * TimerTask that calls the activity's sendHearBeat each time the timer fires, on the timer's
 * thread.
 */
package com.sy.app.room;

import java.util.TimerTask;

class TTMeetAceeptActivity$HeartBeatTask extends TimerTask {

	   final TTMeetAceeptActivity activity;
	   
	   TTMeetAceeptActivity$HeartBeatTask(TTMeetAceeptActivity a){
		   activity=a;
	   }
	@Override
	public void run() {
		activity.sendHearBeat();
	}

}
