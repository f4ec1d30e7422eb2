/*
 * Click listener on the chat dismiss icon: when a room listener is present, it closes the bottom
 * pop-up and hides the keyboard.
 */
package com.sy.app.room.poplayout;

import android.view.View;

class TTRoomBottom$DismissOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$DismissOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.chatRoom != null) {
			this.owner.chatRoom.hideBottomPop();
			this.owner.hideSoftInput();
		}
	}
}
