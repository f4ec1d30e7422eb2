package com.sy.app.data.request;

/**
 * Asks for a page of a room's audience.
 */
public class RoomListRequest4 extends RequestParams {
	public RoomListRequest4() {
		super("room/audience");
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}
}
