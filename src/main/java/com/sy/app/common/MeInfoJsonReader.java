/*
 * Fills an ESMeInfo. AppJsonParser.parseMeInfo runs first, and money and token are set afterwards,
 * only when the JSON has those keys.
 */
package com.sy.app.common;

import com.sy.app.objects.ESMeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class MeInfoJsonReader
{
	public static void fillMeInfo(JSONObject json, ESMeInfo outMeInfo)
	{
		AppJsonParser.parseMeInfo(json, outMeInfo);
		try {
			if (json.has("money")) {
				outMeInfo.setMoney(json.getLong("money"));
			}
			if (json.has("token")) {
				outMeInfo.setToken(json.getString("token"));
			}
		} catch (JSONException e) {
		}
	}
}
