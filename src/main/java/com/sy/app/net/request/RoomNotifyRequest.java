package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Subscribes to, cancels or checks the live notice of a room, by mode.
 */
public class RoomNotifyRequest extends RequestParams {
	public static final int SUBSCRIBE = 0;
	public static final int CANCEL = 1;
	public static final int CHECK = 2;

	private static final String[] PATHS = { "room/notify/subscribe", "room/notify/cancel", "room/notify/check" };

	public RoomNotifyRequest(int mode) {
		super(PATHS[mode]);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
