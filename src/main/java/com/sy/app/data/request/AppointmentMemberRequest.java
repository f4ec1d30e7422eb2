/*
 * Builds the appointment/members body: the appointment and its owner, a status filter, a start and
 * count window, and the caller's location, user id and token, each put under its own key name.
 */
package com.sy.app.data.request;

/**
 * Asks for a page of the members of a KTV appointment.
 */
public class AppointmentMemberRequest extends RequestParams {
	public AppointmentMemberRequest() {
		super("appointment/members");
	}

	public void setAltitude(double altitude) {
		put("altitude", altitude);
	}

	public void setLatitude(double latitude) {
		put("latitude", latitude);
	}

	public void setLongitude(double longitude) {
		put("longitude", longitude);
	}

	public void setAppointId(long appointId) {
		put("appointId", appointId);
	}

	public void setOwnerId(long ownerId) {
		put("ownerId", ownerId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setStatus(int status) {
		put("status", status);
	}

	/**
	 * Together with count, picks the window of members returned.
	 */
	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
