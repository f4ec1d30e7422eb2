package com.sy.app.data.request;

/**
 * Asks for a random meet partner. The reply's roomList holds the matched user and its ws the
 * socket that rings them; 100701 means the day's meets are used up.
 */
public class MeetRandomRequest extends RequestParams {
	public MeetRandomRequest() {
		super("meet/random");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setMeetPropId(int meetPropId) {
		put("meetPropId", meetPropId);
	}
}
