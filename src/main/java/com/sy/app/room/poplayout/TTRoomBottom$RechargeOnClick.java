/*
 * OK listener for a dialog: it closes the dialog and, only if the network check passes, starts a
 * recharge for the owner's current room id.
 */
package com.sy.app.room.poplayout;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class TTRoomBottom$RechargeOnClick implements DialogInterface.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$RechargeOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (CommonUtils.checkNetwork(this.owner.context))
			CommonUtils.recharge(this.owner.context, this.owner.chatRoom.getRoomInfo().getRoomId());
	}
}
