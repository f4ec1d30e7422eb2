/*
 * Reads values nested under the roomOwner object of a room reply, some one level down and some
 * under roomOwner.userInfo. Every reader swallows JSONException, so a missing key along the path
 * yields the starting default: 0 or 0.0 for numbers, or an ESAudienceInfo left as it was.
 */
package com.sy.app.common;

import com.sy.app.objects.ESAudienceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomOwnerJsonReader
{
	public static double getNextStartTime(JSONObject json)
	{
		double startTime = 0.0;
		try {
			JSONObject roomOwner = json.getJSONObject("roomOwner");
			startTime = roomOwner.getDouble("nextstarttime");
		} catch (JSONException e) {
		}
		return startTime;
	}
	
	public static int getFreeGiftNum(JSONObject json)
	{
		int freeGiftNum = 0;
		try {
			if (json.has("roomOwner")) {
				JSONObject roomOwner = json.getJSONObject("roomOwner");
				if (roomOwner.has("freeGiftNum")) {
					freeGiftNum = roomOwner.getInt("freeGiftNum");
				}
			}
		} catch (JSONException e) {
		}
		return freeGiftNum;
	}
	
	public static int getWeekly(JSONObject json)
	{
		int weekly = 0;
		try {
			if (json.has("roomOwner")) {
				JSONObject roomOwner = json.getJSONObject("roomOwner");
				if (roomOwner.has("userInfo")) {
					JSONObject userInfo = roomOwner.getJSONObject("userInfo");
					if (userInfo.has("isWeekly")) {
						
					}
					weekly = userInfo.getInt("isWeekly");
				}
			}
		} catch (JSONException e) {
		}
		return weekly;
	}
	
	public static void fillAudienceInfo(JSONObject json, ESAudienceInfo outAudience)
	{
		try {
			JSONObject roomOwner = json.getJSONObject("roomOwner");
			JSONObject userInfo = roomOwner.getJSONObject("userInfo");
			// JsonUtil.parseUserInfo runs before UserInfoJsonReader.fillUserDetail, so where both
			// set a field the detail value stands; if the first throws JSONException, the second
			// is skipped.
			JsonUtil.parseUserInfo(userInfo, outAudience);
			UserInfoJsonReader.fillUserDetail(userInfo, outAudience);
		} catch (JSONException e) {
		}
	}
}
