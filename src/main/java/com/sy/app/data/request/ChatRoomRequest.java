/*
 * Builds the chatroom/list body from a paging window, request type, user id and catalog id.
 */
package com.sy.app.data.request;

/**
 * Asks for a page of a catalog's chat rooms.
 */
public class ChatRoomRequest extends RequestParams {
	public ChatRoomRequest() {
		super("chatroom/list");
	}

	/**
	 * setOffset writes start and setLimit writes count.
	 */
	public void setOffset(int offset) {
		put("start", offset);
	}

	public void setLimit(int limit) {
		put("count", limit);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setCatalogId(int catalogId) {
		put("catalogId", catalogId);
	}
}
