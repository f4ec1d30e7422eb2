/*
 * Handles the send button. The user must be logged in. Horn and fly-screen text goes through a
 * confirmation dialog, while other text is sent straight away through the room listener once it
 * passes a length limit based on VIP status and rich level. When the edit box is empty, the button
 * only switches the room tab, to private or public according to the private box's tag.
 */
package com.sy.app.room.poplayout;

import android.view.View;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.room.RoomTabLayout;
import com.sy.app.utils.CommonUtils;

class TTRoomBottom$SendBtnOnClick implements View.OnClickListener {
	final TTRoomBottom owner;

	TTRoomBottom$SendBtnOnClick(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag is read up front because it decides the tab chosen at the end.
		boolean selected = this.owner.getPrivateCheckTag() == 1;
		if (!AccountManager.getInstance().isLogin()) {
			// A user who is not logged in gets the login dialog, and the typed text is discarded.
			this.owner.chatRoom.showHideLoginDialog(true);
			this.owner.editTextClose.setVisibility(View.INVISIBLE);
			this.owner.chatEditView.setText("");
			return;
		}
		if (this.owner.chatEditView.getText().length() > 0) {
			String chatContent = this.owner.chatEditView.getText().toString();
			chatContent = CommonUtils.filterBadWords(this.owner.context, chatContent);

			// The length checks use the text returned by getChatContent, while the filtered
			// chatContent is what gets sent.
			String textMsg = CommonUtils.getChatContent(chatContent);
			if (this.owner.mContentType == 2) {
				// Horn (type 2) and fly-screen (type 1) open the confirmation dialog with 4 and 3,
				// which become the send type after OK.
				this.owner.showNoticelg(4); // 喇叭
				return;
			} else if (this.owner.mContentType == 1) {
				this.owner.showNoticelg(3); // 飞屏
				return;
			} else {
				// toType is 0 when the recipient is everyone; otherwise it is 2 for private
				// content (type 0) and 1 for any other type. For example, public content (-1) sent
				// to list position 2 gives 1.
				int toType = 2;
				if (this.owner.selMsgToIndex == 0)
					toType = 0;
				else if (this.owner.selMsgToIndex > 0) {
					if (this.owner.mContentType != 0) {

						toType = 1;
					} else {
						toType = 2;
					}
				} else {
					toType = 0;
				}

				int length = textMsg.length();
				if (!AccountManager.getInstance().getUserInfo().isVip()) {

					if (this.owner.mContentType == 1 || this.owner.mContentType == 4) {
						if (length <= 30) {
							this.owner.chatRoom.sendChatMsg(1, chatContent,
									this.owner.getChattoUserId(), toType);
							this.owner.chatEditView.setText("");
							return;
						} else {
							CommonUtils.showToast(this.owner.context,
									this.owner.context.getString(R.string.es_max_lenght_horn));
						}
					} else {
						// Non-VIP users are limited by rich level through getMaxLength.
						int allowLen = getMaxLength();
						String toast = String.format("您不是会员发言字数上限为%d字", allowLen);
						if (length > allowLen) {
							CommonUtils.showToast(this.owner.context, toast);
							return;
						}

						this.owner.chatRoom.sendChatMsg(1, chatContent,
								this.owner.getChattoUserId(), toType);
						this.owner.chatEditView.setText("");
						return;
					}
				} else {
					if (this.owner.mContentType == 1 || this.owner.mContentType == 4) {
						if (length <= 30) {
							this.owner.chatRoom.sendChatMsg(1, chatContent,
									this.owner.getChattoUserId(), toType);
							this.owner.chatEditView.setText("");
							return;
						} else {
							CommonUtils.showToast(this.owner.context,
									this.owner.context.getString(R.string.es_max_lenght_horn));
						}
					} else {
						// VIP users may send up to 60 characters.
						if (length <= 60) {
							this.owner.chatRoom.sendChatMsg(1, chatContent,
									this.owner.getChattoUserId(), toType);
							this.owner.chatEditView.setText("");
							return;
						} else {
							CommonUtils.showToast(this.owner.context,
									this.owner.context.getString(R.string.es_max_lenght_chat_vip));
							return;
						}
					}
				}
			}
		}
		// Reached when the edit box is empty.
		this.owner.editTextClose.setVisibility(View.INVISIBLE);
		if (selected)
			this.owner.chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PRIVATE);
		else
			this.owner.chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PUBLICK);

	}

	/**
	 * Rich level 5 or more allows 30 characters and level 3 or 4 allows 20; anything lower allows
	 * 10. For example, level 4 gives 20.
	 */
	private int getMaxLength() {
		if (AccountManager.getInstance().getUserInfo().getRichLevel() >= 5)
			return 30;
		if (AccountManager.getInstance().getUserInfo().getRichLevel() >= 3)
			return 20;
		return 10;
	}
}
