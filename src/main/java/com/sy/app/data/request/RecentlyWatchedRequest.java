package com.sy.app.data.request;

/**
 * Asks for the rooms the user watched lately.
 */
public class RecentlyWatchedRequest extends RequestParams {
	public RecentlyWatchedRequest() {
		super("room/watched");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setPageIndex(int pageIndex) {
		put("page", pageIndex);
	}
}
