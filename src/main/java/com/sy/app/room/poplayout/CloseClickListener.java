/*
 * Click handler that asks the room listener to hide the gift popup; it does nothing while chatRoom
 * is null.
 */
package com.sy.app.room.poplayout;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final TTRoomGiftPop pop;

	CloseClickListener(TTRoomGiftPop pop) {
		this.pop = pop;
	}

	@Override
	public void onClick(View v) {
		if (pop.chatRoom != null) {
			pop.chatRoom.hideGiftPopView();
		}
	}
}
