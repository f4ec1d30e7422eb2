package com.sy.app.data;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.RequestParams;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of chat rooms: "roomList" entries, each with its members in "roomlist", and the
 * count in "roomTotal".
 */
public class ChatRoomDataLoader extends AsyncDataLoader {

	public ChatRoomDataLoader(Context context) {
		super(context);
	}

	@Override
	protected List requestData(RequestParams params) {
		String response = MyHttpClient.executePost(context, params.getUrl(), params.getPostJson());
		if (response == null)
			return null;
		List list = new ArrayList();
		try {
			JSONObject json = new JSONObject(response);
			// Without "roomTotal" the total of the previous page is kept.
			if (json.has("roomTotal"))
				totalData = json.getInt("roomTotal");
			JSONArray array = json.getJSONArray("roomList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = (JSONObject) array.get(i);
				if (o != null) {
					TTUserRoomInfo roomInfo = new TTUserRoomInfo();
					AppJsonParser.parseRoomListInfo(o, roomInfo);
					// Rooms whose user id is 0 are dropped.
					if (roomInfo.getUserId() != 0)
						list.add(roomInfo);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}
}
