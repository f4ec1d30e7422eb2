/*
 * Timer task scheduled by TTRoomGiftPop.closeKeyboard; when it fires it passes the popup's context
 * and gift view to CommonUtils.closeBoard.
 */
package com.sy.app.room.poplayout;

import com.sy.app.utils.CommonUtils;

import java.util.TimerTask;

class CloseKeyboardTask extends TimerTask {

	final TTRoomGiftPop pop;
	
	CloseKeyboardTask(TTRoomGiftPop giftPop) {
		this.pop = giftPop;
	}

	@Override
	public void run() {
		CommonUtils.closeBoard(pop.context, pop.giftView);
	}

};
