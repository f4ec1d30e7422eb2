package com.sy.app.data.request;

/**
 * Asks for the activities shown at the top of the square.
 */
public class ActivitiesRequest extends RequestParams {
	public ActivitiesRequest() {
		super("activity/list");
	}

	public void setType(int type) {
		put("type", type);
	}
}
