package com.sy.app.room.poplayout;

import android.view.View;

class TTRoomBottom$ESTextWatcher$1 implements View.OnClickListener {
	private final TTRoomBottom$ESTextWatcher watcher;

	TTRoomBottom$ESTextWatcher$1(TTRoomBottom$ESTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onClick(View v) {
		watcher.owner.chatEditView.setText(null);
	}
}
