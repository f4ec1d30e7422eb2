/*
 * Parameters of the "user/update" call: each setter puts one value under its own key in the
 * inherited RequestParams.
 */
package com.sy.app.api.request;

import com.sy.app.data.request.RequestParams;

/**
 * Changes the user's profile.
 */
public class ProfileUpdateRequest extends RequestParams {
	public ProfileUpdateRequest() {
		super("user/update");
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	public void setBirthday(String birthday) {
		put("birthday", birthday);
	}

	/**
	 * City and gender go as ints; birthday goes as whatever string the caller gives.
	 */
	public void setCity(int city) {
		put("city", city);
	}

	public void setGender(int gender) {
		put("gender", gender);
	}

	public void setSignature(String signature) {
		put("signature", signature);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}
}
