package com.sy.app.room.poplayout;

import android.view.View;

/**
 * Tapping the chat area closes the bottom pop and hides the keyboard.
 */
class TTRoomBottom$4 implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$4(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.chatRoom.hideBottomPop();
		this.owner.hideSoftInput();
	}
}
