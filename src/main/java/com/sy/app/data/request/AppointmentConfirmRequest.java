/*
 * Each setter puts one key named after its argument into the appointment/confirm body, and a key
 * never set is simply absent from the posted JSON.
 */
package com.sy.app.data.request;

/**
 * Confirms a member of the owner's KTV appointment.
 */
public class AppointmentConfirmRequest extends RequestParams {
	public AppointmentConfirmRequest() {
		super("appointment/confirm");
	}

	public void setAppointId(long appointId) {
		put("appointId", appointId);
	}

	public void setMemberId(long memberId) {
		put("memberId", memberId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
