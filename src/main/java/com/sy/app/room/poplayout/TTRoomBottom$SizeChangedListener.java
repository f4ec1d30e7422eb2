/*
 * Watches size changes of the bottom layout.
 */
package com.sy.app.room.poplayout;

class TTRoomBottom$SizeChangedListener implements TTRoomBottomRelativeLayout.OnSizeChangedListener {
	final TTRoomBottom owner;

	TTRoomBottom$SizeChangedListener(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onSizeChange(final boolean isShow) {
		// The first call while bhasinit is set only clears the flag. After that, a hide not caused
		// by the emotion view closes the room's bottom pop.
		if (this.owner.bhasinit) {
            this.owner.bhasinit = false;
        } else if (!isShow && !this.owner.closeByEmotoin) if (this.owner.chatRoom != null)
            this.owner.chatRoom.hideBottomPop();

	}
}
