/*
 * Keeps a ChatRoom reference and implements ClickListener, but onClick ignores its arguments and
 * does nothing.
 */
package com.sy.app.room;

import com.sy.app.room.poplayout.ClickListener;

/**
 * 聊天室菜单按钮的点击监听类
 */

final class MenuClickListener implements ClickListener{

	ChatRoom chatRoom;
	
	MenuClickListener(ChatRoom chatRoom){this.chatRoom = chatRoom;}

	@Override
	public final void onClick(int obj, int type, String userId) {
	}
}
