/*
 * Opens the recipient pop-up above the chat_to label when it is clicked, except in a meet room,
 * where the recipient is fixed.
 */
package com.sy.app.room.poplayout;

import android.view.View;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;

final class TTRoomBottom$ChattoOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$ChattoOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (this.owner.bMeetChatRoom)
			return;
		int[] location = new int[2];
		v.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		// Each row is 30dp plus 20dp of extra space; with density 2 and 3 members the height is
		// 280 px above the label's top.
		float h = 30 * ScreenMetrics.density * this.owner.chatTolist.getMemCount()
				+ 20 * ScreenMetrics.density;
		this.owner.chatTolist.setYLocation(location[1] - (int) h);
		// The list is 189dp narrower than the screen.
		this.owner.chatTolist.setWidth((int) (ScreenMetrics.screenWidth - 189
                * ScreenMetrics.density));
		// init must hand the layout to the poper before show is called.
		this.owner.chatRoom.getRoomPoper().init(this.owner.chatTolist,
				R.style.ESRoomPopupLoginAnimation);
		this.owner.chatRoom.getRoomPoper().show();
	}
}
