package com.sy.app.common;

import com.sy.app.objects.ESAudienceInfo;

import org.json.JSONObject;

/**
 * Reads the room-member fields of a user JSON object (identity, guard, manager, title and online
 * state). A key that is absent leaves its field unchanged.
 */
public final class UserInfoJsonReader {
	public static void fillUserDetail(JSONObject json, ESAudienceInfo info) {
		if (json.has("platform"))
			info.setPlatform(json.optInt("platform"));
		if (json.has("identity"))
			info.setIdentity(json.optInt("identity"));
		if (json.has("isGuard"))
			info.setIsGuard(json.optInt("isGuard"));
		if (json.has("guardIndex"))
			info.setGuardIndex(json.optInt("guardIndex"));
		if (json.has("mangerIndex"))
			info.setMangerIndex(json.optInt("mangerIndex"));
		if (json.has("sortIndex"))
			info.setSortIndex(json.optInt("sortIndex"));
		if (json.has("isOnline"))
			info.setIsOnline(json.optInt("isOnline"));
		if (json.has("titleId"))
			info.setTitleId(json.optString("titleId"));
	}
}
