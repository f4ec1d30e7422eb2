package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * A user's feedback text with the app version it was sent from; userId is 0 for a guest.
 */
public class FeedbackRequest extends RequestParams {
	public FeedbackRequest() {
		super("feedback");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setContent(String content) {
		put("content", content);
	}

	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}
}
