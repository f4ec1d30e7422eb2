/*
 * Collects the appointment/create body: location, the poster's gender, nickname, portrait and
 * title, the wanted gender, type, time, counsel, and the user id with token. Each setter puts one
 * key under its own name, and nothing checks that any key is present before posting.
 */
package com.sy.app.data.request;

/**
 * Makes a KTV appointment.
 */
public class AppointmentCreateRequest extends RequestParams {
	public AppointmentCreateRequest() {
		super("appointment/create");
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

	public void setGender(int gender) {
		put("gender", gender);
	}

	public void setPlace(String place) {
		put("place", place);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setWantedGender(int wantedGender) {
		put("wantedGender", wantedGender);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	/**
	 * Takes a double, so the time goes out as a JSON number that may carry a fraction.
	 */
	public void setTime(double time) {
		put("time", time);
	}

	public void setCounsel(int counsel) {
		put("counsel", counsel);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setTitle(String title) {
		put("title", title);
	}

	public void setPortrait(String portrait) {
		put("portrait", portrait);
	}
}
