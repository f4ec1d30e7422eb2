package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Breaks one egg of the egg game in a room. The reply names the prize.
 */
public class BreakingEggHitRequest extends RequestParams {
	public BreakingEggHitRequest() {
		super("egg/hit");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setEggIndex(int eggIndex) {
		put("eggIndex", eggIndex);
	}
}
