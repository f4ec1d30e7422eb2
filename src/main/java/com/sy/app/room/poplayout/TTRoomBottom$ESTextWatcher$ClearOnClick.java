/*
 * Clear button handler: a tap empties the owning TTRoomBottom's chat input, reached through the
 * text watcher's owner.
 */
package com.sy.app.room.poplayout;

import android.view.View;

class TTRoomBottom$ESTextWatcher$ClearOnClick implements View.OnClickListener {
	private final TTRoomBottom$ESTextWatcher watcher;

	TTRoomBottom$ESTextWatcher$ClearOnClick(TTRoomBottom$ESTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onClick(View v) {
		watcher.owner.chatEditView.setText(null);
	}
}
