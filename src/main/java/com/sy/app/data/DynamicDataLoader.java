package com.sy.app.data;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.RequestParams;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.ESDynamicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a user's dynamics (feed posts): "newsList" entries and their count in "newsTotal".
 */
public class DynamicDataLoader extends AsyncDataLoader {

	public DynamicDataLoader(Context context) {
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
			// Without "newsTotal" the previous total is kept.
			if (json.has("newsTotal"))
				totalData = json.getInt("newsTotal");
			JSONArray array = json.getJSONArray("newsList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = (JSONObject) array.get(i);
				if (o != null) {
					ESDynamicInfo info = new ESDynamicInfo();
					AppJsonParser.parseDynamicInfo(o, info);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}
}
