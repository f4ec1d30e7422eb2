/*
 * Handles the recharge button: a logged-out user sees the gift popup close and the login dialog
 * open; a logged-in user goes to CommonUtils.recharge with the current room id.
 */
package com.sy.app.room.poplayout;

import android.view.View;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

final class OnRechargeClick implements View.OnClickListener {

	TTRoomGiftPop giftPop;
	final TTRoomGiftPop pop;
	
	OnRechargeClick(TTRoomGiftPop pop, TTRoomGiftPop giftPop) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public final void onClick(View view) {
		if (!AccountManager.getInstance().isLogin()) {
			pop.chatRoom.hideGiftPopView();
			pop.chatRoom.showHideLoginDialog(true);
		} else {
			CommonUtils.recharge(pop.context, pop.chatRoom.getRoomInfo().getRoomId());
		}
	}
}
