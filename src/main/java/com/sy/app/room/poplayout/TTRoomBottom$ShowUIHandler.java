/*
 * Runs on this handler's looper for the owner.
 */
package com.sy.app.room.poplayout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TTRoomBottom$ShowUIHandler extends Handler {
	final TTRoomBottom owner;

	TTRoomBottom$ShowUIHandler(TTRoomBottom parent) {
		this.owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 shows the emotion view, drops any other queued 0 messages and stops the hide
		// timer.
		case 0:
			if (owner.emoView != null)
				this.owner.getEmoView().setVisibility(View.VISIBLE);
			this.removeMessages(0);
			this.owner.stopTimerHideUI();
			break;
		}
	}
}
