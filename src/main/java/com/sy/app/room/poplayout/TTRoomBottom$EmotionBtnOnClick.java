/*
 * Toggles between the emoji panel and the soft keyboard.
 */
package com.sy.app.room.poplayout;

import android.view.View;

final class TTRoomBottom$EmotionBtnOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$EmotionBtnOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Only GONE counts as hidden here, so a panel that is INVISIBLE takes the branch that
		// hides it and shows the keyboard.
		boolean show = owner.emoView.getVisibility() == View.GONE;
		final int vis = show ? View.VISIBLE : View.GONE;
		if (vis == View.VISIBLE) {
			this.owner.hideSoftInput();
			// The keyboard is hidden first and the panel is revealed by a task scheduled 50 ms
			// later, rather than being shown directly.
			owner.closeByEmotoin = true;
			this.owner.startTimerShowEmoViewBottom();

		} else {
			this.owner.emoView.setVisibility(vis);
			this.owner.showSoftInput();
		}
	}
}
