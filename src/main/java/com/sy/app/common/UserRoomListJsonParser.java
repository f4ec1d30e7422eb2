/*
 * Turns a room-list reply text into an ArrayList of TTUserRoomInfo, one for each object in
 * roomList, each filled by AppJsonParser.parseUserRoomInfo. A nonzero JsonWrapper.getTag returns
 * an empty list rather than null, so a failed reply and an empty one come back alike.
 */
package com.sy.app.common;

import com.sy.app.objects.TTUserRoomInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserRoomListJsonParser
{
	public static ArrayList parseUserRooms(String data)
	{
		ArrayList list = new ArrayList();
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
								TTUserRoomInfo roomInfo = new TTUserRoomInfo();
								AppJsonParser.parseUserRoomInfo(obj, roomInfo);
								list.add(roomInfo);
							}
						}
					}
				}
			}
			
		} catch (JSONException e) {
			// pass
		}
		return list;
	}
}
