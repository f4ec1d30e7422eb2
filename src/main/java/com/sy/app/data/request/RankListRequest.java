package com.sy.app.data.request;

/**
 * Asks for a room's fans ranked by what they gave in the week (0) or this show (2).
 */
public class RankListRequest extends RequestParams {
	public RankListRequest() {
		super("room/fansRank");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRankType(int rankType) {
		put("rankType", rankType);
	}
}
