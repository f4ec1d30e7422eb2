package com.sy.app.data.request;

/**
 * Asks for the live rooms the user subscribed to.
 */
public class SubscribeListRequest extends RequestParams {
	public SubscribeListRequest() {
		super("room/subscribed");
	}

	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
