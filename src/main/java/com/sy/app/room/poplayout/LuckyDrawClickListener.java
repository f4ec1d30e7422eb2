/*
 * Opens CircleActivity from the gift popup, or shows the login dialog when the user is logged out;
 * with no chatRoom set, a click does nothing in either case.
 */
package com.sy.app.room.poplayout;

import android.content.Intent;
import android.view.View;

import com.sy.app.common.AccountManager;
import com.sy.app.room.luckydraw.CircleActivity;

class LuckyDrawClickListener implements View.OnClickListener {
	final TTRoomGiftPop pop;

	LuckyDrawClickListener(TTRoomGiftPop pop) {
		this.pop = pop;
	}

	@Override
	public void onClick(View v) {
		if (!AccountManager.getInstance().isLogin() && pop.chatRoom != null) {
			pop.chatRoom.showHideLoginDialog(true);
		}  else {
			if (pop.chatRoom != null) {
				Intent intent = new Intent();
				intent.setClass(pop.context, CircleActivity.class);
				pop.context.startActivity(intent);
			}
		}
	}
}
