package com.sy.app.data.request;

/**
 * Puts a meet prop in use for the user.
 */
public class MeetPropChangeRequest extends RequestParams {
	public MeetPropChangeRequest() {
		super("meetprop/use");
	}

	public void setMeetPropId(String meetPropId) {
		put("meetPropId", meetPropId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
