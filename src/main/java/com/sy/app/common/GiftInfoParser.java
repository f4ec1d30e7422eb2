package com.sy.app.common;

import com.sy.app.objects.ESGiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftInfoParser
{
	/**
	 * Reads the gifts of a user's week-star rank from "giftList". Returns null when the tag is
	 * nonzero, and an empty list when giftList is absent. A parse error midway returns the
	 * entries read so far.
	 */
	public static ArrayList parse(String data)
	{
		ArrayList giftList = new ArrayList();
		try {
			JSONObject json = new JSONObject(data);
			int nErrorTag = JsonWrapper.getTag(json);
			if (nErrorTag == 0) {
				if (json.has("giftList")) {
					JSONArray arrays = json.getJSONArray("giftList");
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject obj = arrays.getJSONObject(i);
						ESGiftInfo info = new ESGiftInfo();
						if (obj.has("giftId"))
							info.setGiftId(obj.getInt("giftId"));
						if (obj.has("giftName"))
							info.setGiftName(obj.getString("giftName"));
						if (obj.has("icon_url_35"))
							info.setAndroidSmallIcon(obj.getString("icon_url_35"));
						giftList.add(info);
					}
				}
			} else {
				giftList = null;
			}
		} catch (JSONException e) {
			// pass
		}
		return giftList;
	}
}
