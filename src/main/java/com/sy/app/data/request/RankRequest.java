package com.sy.app.data.request;

/**
 * Asks for a user's fans ranked by what they gave in the week (slot 0) or this show (2).
 */
public class RankRequest extends RequestParams {
	public RankRequest() {
		super("user/fansRank");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setSlotType(int slotType) {
		put("slotType", slotType);
	}
}
