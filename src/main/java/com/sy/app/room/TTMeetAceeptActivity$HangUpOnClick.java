/*
 * Hang-up handler for the incoming meet-call screen: it sends a refuse reply when both user infos
 * are known, then stops the ring and the auto-close timer and finishes the activity.
 */
package com.sy.app.room;

import android.view.View;

import com.sy.app.common.JsonMessages;
import com.sy.app.objects.TTUserInfo;

/**
 * 挂断按钮的监听器
 */
class TTMeetAceeptActivity$HangUpOnClick implements android.view.View.OnClickListener{

	final TTMeetAceeptActivity activity;
	TTMeetAceeptActivity$HangUpOnClick(TTMeetAceeptActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		
		TTUserInfo dUserInfo =activity.getDUserInfo();
		TTUserInfo sUserInfo=activity.getSUserInfo();
		// When either user info is null, no reply is sent, but the screen still closes below.
		if(dUserInfo!=null && sUserInfo!=null){
			String meetingRefuseMsg = JsonMessages.meetReplyMessage(activity.getDUserInfo().getUserId(),
					activity.getSUserInfo().getUserId(), activity.getIsDuser(), 0);
			activity.sendMsg(meetingRefuseMsg);
		}
		// Ringing and the auto-close timer stop before finish, so neither outlives the screen.
		activity.stopPlay();
		activity.stopTimerclose();
		activity.finish();
	}

}
