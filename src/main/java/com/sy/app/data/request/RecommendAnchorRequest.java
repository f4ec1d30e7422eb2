/*
 * Builds the room/recommend body: a start and count window, message type, user id, catalog id and
 * filter. setPageStart and setPageCount write the keys start and count.
 */
package com.sy.app.data.request;

/**
 * Asks for the recommended rooms of a catalog, in parts.
 */
public class RecommendAnchorRequest extends RequestParams {
	public RecommendAnchorRequest() {
		super("room/recommend");
	}

	public void setPageStart(int pageStart) {
		put("start", pageStart);
	}

	public void setPageCount(int pageCount) {
		put("count", pageCount);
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

	public void setFilter(int filter) {
		put("filter", filter);
	}
}
