/*
 * Reads the top-level userId as a long, giving 0 when the key is absent or not a number.
 */
package com.sy.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdJsonReader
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
}
