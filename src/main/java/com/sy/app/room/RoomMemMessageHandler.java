/*
 * Overrides dispatchMessage with an empty switch, so every message is dropped and handleMessage
 * never runs.
 */
package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

final class RoomMemMessageHandler extends Handler {
	RoomMemMessageHandler(RoomMemLayout roomMemLayout){
	}
	
	@Override
	public final void dispatchMessage(Message obj) {
		switch (obj.what) {
			default:
				break;
		}
	}
}
