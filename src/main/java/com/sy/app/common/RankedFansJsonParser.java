/*
 * Parses a ranked-fans reply text into a list of ESRankedFans, one for each object in roomList,
 * each filled by AppJsonParser.parseRankedFans. A nonzero JsonWrapper.getTag gives null; bad JSON
 * or a missing roomList gives the list built so far, possibly empty.
 */
package com.sy.app.common;

import com.sy.app.objects.ESRankedFans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RankedFansJsonParser
{
	public static ArrayList parseRankedFans(String data)
	{
		ArrayList fanList = new ArrayList();
		try {
			JSONObject json = new JSONObject(data);
			int nErrorTag = JsonWrapper.getTag(json);
			if (nErrorTag == 0) {
				if (json.has("roomList")) {
					JSONArray arrays = json.getJSONArray("roomList");
					if (arrays != null) {
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject obj = (JSONObject)arrays.get(i);
							if (obj != null) {
								ESRankedFans rankedFans = new ESRankedFans();
								AppJsonParser.parseRankedFans(obj, rankedFans);
								fanList.add(rankedFans);
							}
						}
					}
				}
			} else {
				fanList = null; // exception, errorTag is meaningful
			}
			
		} catch (JSONException e) {
			// pass
		}
		
		return fanList;
	}
}
