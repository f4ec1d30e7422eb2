/*
 * Builds the encounter/list body from the caller's altitude, latitude and longitude, a start and
 * count window, and the user id; no token is put in it.
 */
package com.sy.app.data.request;

/**
 * Asks for a page of the users near the user.
 */
public class EncounterListRequest extends RequestParams {
	public EncounterListRequest() {
		super("encounter/list");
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
