package com.sy.app.room;

import android.content.Context;

import com.sy.app.common.RoomActionListener;
import com.sy.app.objects.ESAudienceInfo;

/**
 * A tap on a user's name in the room chat: that user becomes the one the chat is sent to, and the
 * chat bar opens, as choosing the user in the member list does.
 */
public class FriendClickListener {

	final RoomActionListener roomImplement;

	public FriendClickListener(RoomActionListener roomImplement, Context context) {
		this.roomImplement = roomImplement;
	}

	public void onClick(long userId, String nickname) {
		ESAudienceInfo audienceInfo = new ESAudienceInfo();
		audienceInfo.setUserId(userId);
		audienceInfo.setNickname(nickname);
		roomImplement.getRoomBottom().onChatTo(audienceInfo);
	}
}
