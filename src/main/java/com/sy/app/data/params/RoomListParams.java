/*
 * Builds the friend/list body; each setter puts one key, setSessionToken writes under token, and
 * calling a setter twice keeps only the last value.
 */
package com.sy.app.data.params;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the user's friends.
 */
public class RoomListParams extends RequestParams {
	public RoomListParams() {
		super("friend/list");
	}

	public void setListType(int listType) {
		put("listType", listType);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setPage(int page) {
		put("page", page);
	}

	public void setSessionToken(String sessionToken) {
		put("token", sessionToken);
	}
}
