/*
 * Click listener on the chat message area: a click closes the bottom pop-up through the room
 * listener and then hides the soft keyboard.
 */
package com.sy.app.room.poplayout;

import android.view.View;

class TTRoomBottom$ChatLayoutOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$ChatLayoutOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.chatRoom.hideBottomPop();
		this.owner.hideSoftInput();
	}
}
