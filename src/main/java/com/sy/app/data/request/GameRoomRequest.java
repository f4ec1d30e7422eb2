package com.sy.app.data.request;

/**
 * Asks for the game token and the game rooms.
 */
public class GameRoomRequest extends RequestParams {
	public GameRoomRequest() {
		super("game/rooms");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
