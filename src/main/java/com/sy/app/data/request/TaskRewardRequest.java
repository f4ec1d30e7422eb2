package com.sy.app.data.request;

/**
 * Asks for the rewards of the recharge task shown on the task screen.
 */
public class TaskRewardRequest extends RequestParams {
	public TaskRewardRequest() {
		super("task/rewards");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
