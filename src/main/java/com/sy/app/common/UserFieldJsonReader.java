/*
 * Reads single top-level user fields. A has() check guards each get, so a missing key returns the
 * default instead of throwing: 0 for userId, null for the strings and 1 for platform.
 */
package com.sy.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserFieldJsonReader
{
	public static long getUserId(JSONObject json)
	{
		long m_userId = 0L;
		try {
			if (json.has("userId")) {
				m_userId = json.getLong("userId");
			}
		} catch (JSONException e) {
		}
		return m_userId;
	}
	
	public static int getPlatform(JSONObject json)
	{
		// The default is 1 when platform is absent, while the messages this client builds send 2.
		int platform = 1;
		try {
			if (json.has("platform")) {
				platform = json.getInt("platform");
			}
		} catch (JSONException e) {
		}
		return platform;
	}
	
	public static String getNickname(JSONObject json)
	{
		String nickname = null;
		try {
			if (json.has("nickname")) {
				nickname = json.getString("nickname");
			}
		} catch (JSONException e) {
		}
		return nickname;
	}
	
	public static String getMediaAddress(JSONObject json)
	{
		String mediaAddress = null;
		try {
			if (json.has("mediaAddress")) {
				mediaAddress = json.getString("mediaAddress");
			}
		} catch (JSONException e) {
		}
		return mediaAddress;
	}
}
