/*
 * Holds the parameters for "user/password/reset": the user and token, and the old and new
 * passwords.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Replaces the signed-in user's password; both passwords are MD5 hex.
 */
public class ResetPasswordRequest extends RequestParams {
	public ResetPasswordRequest() {
		super("user/password/reset");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	/**
	 * Pass the MD5 hex digest, not the plain text, because this class does no hashing.
	 */
	public void setOldPassword(String oldPassword) {
		put("oldPassword", oldPassword);
	}

	public void setNewPassword(String newPassword) {
		put("newPassword", newPassword);
	}
}
