/*
 * Holds the parameters for "room/report": the reporting user, the reported room and the user's
 * token, and only those three keys.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Reports a room.
 */
public class ReportRequest extends RequestParams {
	public ReportRequest() {
		super("room/report");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
