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
 * Posts one page request (the caller puts the page's offset and size in the params) and reads the
 * reply's "roomList" into TTUserRoomInfo rows and "roomTotal" into totalData.
 */
public class PagedDataLoader extends AsyncDataLoader {

	public PagedDataLoader(Context context) {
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
					AppJsonParser.parseUserRoomInfo(o, roomInfo);
					// Rows whose user id is 0 are dropped.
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
