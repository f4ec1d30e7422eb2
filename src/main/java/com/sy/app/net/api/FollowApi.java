package com.sy.app.net.api;

import com.sy.app.data.request.RequestParams;
import org.json.JSONObject;

/**
 * Asks whether the user follows another user, or follows or stops following them, by the mode
 * given to the constructor.
 */
public class FollowApi extends RequestParams {
	public static final int QUERY_FOLLOW_STATE = 0;
	public static final int FOLLOW = 1;
	public static final int UNFOLLOW = 2;

	private static final String[] PATHS = { "follow/state", "follow/add", "follow/cancel" };

	public FollowApi(int mode) {
		super(PATHS[mode]);
	}

	public void setTargetUserId(String targetUserId) {
		put("targetUserId", targetUserId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	/** The follow state of the reply: 1 when the user follows the target, else 0. */
	public static int parseFollowState(JSONObject json) {
		return json.optInt("followState", 0);
	}
}
