/*
 * Builds the user/fans body from user id, request type and token.
 */
package com.sy.app.data.request;

/**
 * Asks for a user's fans.
 */
public class FansRequestParams extends RequestParams {
	public FansRequestParams() {
		super("user/fans");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}

	public void setToken(String token) {
		put("token", token);
	}

	/**
	 * The page index is sent under the key page.
	 */
	public void setPageIndex(int pageIndex) {
		put("page", pageIndex);
	}
}
