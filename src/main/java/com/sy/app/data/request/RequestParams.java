package com.sy.app.data.request;

import com.sy.app.common.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request beans. A bean names its path on the server in the constructor and puts its
 * fields with put(); the request is posted to getUrl() with getPostJson() as its body.
 */
public abstract class RequestParams {
	private final String path;
	private final JSONObject postJson = new JSONObject();

	protected RequestParams(String path) {
		this.path = path;
	}

	/** A later put of the same key replaces the earlier value. */
	protected void put(String key, Object value) {
		try {
			postJson.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUrl() {
		return ServerConfig.getServerUrl() + path;
	}

	public String getPostJson() {
		return postJson.toString();
	}
}
