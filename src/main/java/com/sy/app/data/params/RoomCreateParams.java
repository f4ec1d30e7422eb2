/*
 * Builds the chatroom/create body; each setter puts one key, setSessionToken stores its value
 * under the key token, and an unset key is absent from the posted JSON.
 */
package com.sy.app.data.params;

import com.sy.app.data.request.RequestParams;

/**
 * Opens a private chat room with a friend.
 */
public class RoomCreateParams extends RequestParams {
	public RoomCreateParams() {
		super("chatroom/create");
	}

	public void setFriendId(long friendId) {
		put("friendId", friendId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setSessionToken(String sessionToken) {
		put("token", sessionToken);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}
}
