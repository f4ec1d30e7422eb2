package com.sy.app.data.request;

/**
 * Asks for a page of a catalog's rooms, all cities (cityId 0) or one.
 */
public class RoomListRequest extends RequestParams {
	public RoomListRequest() {
		super("room/list");
	}

	public void setPageStart(int pageStart) {
		put("start", pageStart);
	}

	public void setPageCount(int pageCount) {
		put("count", pageCount);
	}

	public void setCityId(int cityId) {
		put("cityId", cityId);
	}

	public void setMessageType(int messageType) {
		put("messageType", messageType);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setCatalogId(int catalogId) {
		put("catalogId", catalogId);
	}
}
