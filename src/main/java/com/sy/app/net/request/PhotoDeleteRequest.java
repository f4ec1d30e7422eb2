/*
 * Holds the parameters for "photo/delete": the user, the token and the photo's id, which this
 * class takes as a string.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Deletes one of the user's photos.
 */
public class PhotoDeleteRequest extends RequestParams {
	public PhotoDeleteRequest() {
		super("photo/delete");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setPhotoId(String photoId) {
		put("photoId", photoId);
	}
}
