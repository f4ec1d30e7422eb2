/*
 * Accept-button listener: stops the ringing and the close timer, enters the meet chat room with
 * the activity's roomInfo, then finishes the accept screen.
 */
package com.sy.app.room;

import android.view.View;

import com.sy.app.utils.CommonUtils;

/**
 * 接听按钮的监听器
 */
class TTMeetAceeptActivity$AcceptOnClick implements View.OnClickListener {
	final TTMeetAceeptActivity activity;

	TTMeetAceeptActivity$AcceptOnClick(TTMeetAceeptActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.stopPlay();
		activity.stopTimerclose();
		CommonUtils.enterMeetChatRoom(activity.roomInfo, activity.mContext, 0);
		activity.finish();
	}
}
