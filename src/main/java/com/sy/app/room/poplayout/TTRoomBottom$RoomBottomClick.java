/*
 * Touch listener on the bottom view that always returns false, so touches pass through without
 * being consumed.
 */
package com.sy.app.room.poplayout;

import android.view.MotionEvent;
import android.view.View;

final class TTRoomBottom$RoomBottomClick implements View.OnTouchListener {
	final TTRoomBottom owner;

	TTRoomBottom$RoomBottomClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
