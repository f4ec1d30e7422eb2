/*
 * OK handler of the fly-screen and horn confirmation dialog. It closes the dialog and, only when a
 * network is available, sends the message or asks the user to recharge.
 */
package com.sy.app.room.poplayout;

import android.content.DialogInterface;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

class TTRoomBottom$NoticeOKOnClick implements DialogInterface.OnClickListener {
	final TTRoomBottom owner;
	final int chatType;

	TTRoomBottom$NoticeOKOnClick(TTRoomBottom owner, int val) {
		this.owner = owner;
		this.chatType = val;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (CommonUtils.checkNetwork(this.owner.context)) {
			// A balance below 1000 opens the recharge dialog instead of sending; with no network
			// nothing further happens.
			if (AccountManager.getInstance().getUserInfo().getMoney() < 1000)
				this.owner.showRechage(this.chatType);
			else
				this.owner.sendNonticeFlySCreen(this.chatType);
		}
	}
}
