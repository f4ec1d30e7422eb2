package com.sy.app.room.poplayout;

import android.os.Message;

import java.util.TimerTask;

class TTRoomBottom$7 extends TimerTask {
	final TTRoomBottom owner;

	TTRoomBottom$7(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.showUIHandler != null) {

			Message message = this.owner.showUIHandler.obtainMessage();
			message.what = this.owner.MSG_SHOW_BOTTOM_EmoView;
			this.owner.showUIHandler.sendMessage(message);
		}
	}
}
