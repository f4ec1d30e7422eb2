/*
 * Timer task that, from the timer's thread, posts MSG_SHOW_BOTTOM_EmoView to the owner's
 * showUIHandler, so the handler does the view work.
 */
package com.sy.app.room.poplayout;

import android.os.Message;

import java.util.TimerTask;

class TTRoomBottom$ShowEmoViewTask extends TimerTask {
	final TTRoomBottom owner;

	TTRoomBottom$ShowEmoViewTask(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Without a handler the run does nothing.
		if (this.owner.showUIHandler != null) {

			Message message = this.owner.showUIHandler.obtainMessage();
			message.what = this.owner.MSG_SHOW_BOTTOM_EmoView;
			this.owner.showUIHandler.sendMessage(message);
		}
	}
}
