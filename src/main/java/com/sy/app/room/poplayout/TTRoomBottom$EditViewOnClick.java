/*
 * Touch listener on the chat edit box. When a touch is released, it hides the emoji panel if that
 * panel is showing and then brings up the keyboard.
 */
package com.sy.app.room.poplayout;

import android.view.MotionEvent;
import android.view.View;

final class TTRoomBottom$EditViewOnClick implements View.OnTouchListener {
	final TTRoomBottom owner;

	TTRoomBottom$EditViewOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.owner.emoView.isShown())
				this.owner.emoView.setVisibility(View.GONE);
			this.owner.showSoftInput();
		}
		// Returning false lets the EditText still handle the touch itself, for focus and cursor
		// placement.
		return false;
	}
}
