/*
 * Builds the corner/join body with only the corner id and user id, and no token.
 */
package com.sy.app.data.request;

/**
 * Joins an English corner.
 */
public class EnglishCornerRequest extends RequestParams {
	public EnglishCornerRequest() {
		super("corner/join");
	}

	public void setCornerId(long cornerId) {
		put("cornerId", cornerId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
