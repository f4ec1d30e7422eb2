package com.sy.app.common;

import com.sy.app.objects.ESAudienceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListParser
{
	/**
	 * Appends the room's audience from "userList" to list: the user fields, the client platform
	 * and the prop ids that mark VIPs. A missing userList adds nothing; a bad entry throws.
	 */
	public static void parseAudienceList(JSONObject json, ArrayList list) throws JSONException
	{
		if (!json.has("userList"))
			return;
		JSONArray array = json.getJSONArray("userList");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ESAudienceInfo info = new ESAudienceInfo();
			JsonUtil.parseUserInfo(obj, info);
			if (obj.has("platform"))
				info.setPlatform(obj.getInt("platform"));
			if (obj.has("propList")) {
				JSONArray props = obj.getJSONArray("propList");
				ArrayList propList = new ArrayList();
				for (int j = 0; j < props.length(); j++)
					propList.add(Integer.valueOf(props.getInt(j)));
				info.setPropList(propList);
			}
			list.add(info);
		}
	}
}
