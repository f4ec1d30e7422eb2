/*
 * Click listener that init attaches to the chat bar; a click changes no state.
 */
package com.sy.app.room.poplayout;

import android.view.View;

class TTRoomBottom$ChatBarOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$ChatBarOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}
}
