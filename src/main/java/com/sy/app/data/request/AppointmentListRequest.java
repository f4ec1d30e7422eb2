/*
 * Builds the appointment/list body from a paging window, the caller's location, gender, time and
 * type filters, plus the user id and token.
 */
package com.sy.app.data.request;

/**
 * Asks for a page of the KTV appointments near the user.
 */
public class AppointmentListRequest extends RequestParams {
	public AppointmentListRequest() {
		super("appointment/list");
	}

	/**
	 * Sent under the key start, not pageIndex.
	 */
	public void setPageIndex(int pageIndex) {
		put("start", pageIndex);
	}

	/**
	 * Sent under the key count.
	 */
	public void setPageSize(int pageSize) {
		put("count", pageSize);
	}

	public void setLatitude(double latitude) {
		put("latitude", latitude);
	}

	public void setLongitude(double longitude) {
		put("longitude", longitude);
	}

	public void setAltitude(double altitude) {
		put("altitude", altitude);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	/**
	 * The session id is written under the key token.
	 */
	public void setSessionId(String sessionId) {
		put("token", sessionId);
	}

	public void setGender(int gender) {
		put("gender", gender);
	}

	public void setTime(int time) {
		put("time", time);
	}

	public void setType(int type) {
		put("type", type);
	}
}
