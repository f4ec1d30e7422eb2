/*
 * Holds the parameters for "task/complete": the user, the token and the task's type as an int. The
 * setters may be called in any order.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Reports a finished task.
 */
public class TaskCompleteRequest extends RequestParams {
	public TaskCompleteRequest() {
		super("task/complete");
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setTaskType(int taskType) {
		put("taskType", taskType);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}
}
