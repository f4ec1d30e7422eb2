/*
 * One handler shared by the private, fly-screen and horn toggles. The view's tag (0, 1 or 2, set
 * in init) says which toggle was clicked and is passed to setTab.
 */
package com.sy.app.room.poplayout;

import android.view.View;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

final class TTRoomBottom$PrivateChatContentOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$PrivateChatContentOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int id_tag = (Integer) v.getTag();

		if (!AccountManager.getInstance().isLogin()) {
			this.owner.chatRoom.showHideLoginDialog(true);
			return;
		}
		// The private toggle (tag 0) is refused unless the user is VIP or has a rich level of at
		// least 2; for example, a non-VIP user at level 1 only gets the toast.
		if (AccountManager.getInstance().getUserInfo().isVip() == false && id_tag == 0
				&& AccountManager.getInstance().getUserInfo().getRichLevel() < 2) {
			CommonUtils.showToast(this.owner.context, this.owner.context.getString(R.string.es_private_chat_vip));
			return;
		}
		this.owner.setTab(id_tag);
		// While the recipient is send-to-all, the private box is drawn unchecked again right after
		// setTab.
		if (this.owner.selMsgToIndex == 0)
			this.owner.showPrivate(false);
	}
}
