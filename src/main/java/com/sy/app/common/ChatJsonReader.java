package com.sy.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatJsonReader
{
	/**
	 * Returns null when content is missing.
	 */
	public static String getContent(JSONObject json)
	{
		String content = null;
		try {
			content = json.getString("content");
		} catch (JSONException e) {
		}
		return content;
	}
	
	/**
	 * Returns 0 when chatType is missing or not an int.
	 */
	public static int getChatType(JSONObject json)
	{
		int chatType = 0;
		try {
			chatType = json.getInt("chatType");
		} catch (JSONException e) {
		}
		return chatType;
	}
}
