package com.sy.app.ui;

import android.os.Handler;
import android.os.Message;

import com.sy.app.R;
import com.sy.app.common.JsonWrapper;
import com.sy.app.data.request.OnlineCountRequest;
import com.sy.app.galhttprequest.MyHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server how many users are online and sends the text for the left menu to the handler
 * (what 1, obj the text). No reply or a failed one sends nothing, so the old text stays.
 */
class OnlineCountTask implements Runnable {

	final ESMainActivity activity;
	final Handler handler;

	OnlineCountTask(ESMainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		OnlineCountRequest request = new OnlineCountRequest();
		String response = MyHttpClient.executePost(activity, request.getUrl(), request.getPostJson());
		if (response == null)
			return;
		try {
			JSONObject json = new JSONObject(response);
			if (JsonWrapper.getTag(json) != 0 || !json.has("onlineCount"))
				return;
			Message msg = handler.obtainMessage(1,
					activity.getString(R.string.es_online_number, json.getInt("onlineCount")));
			handler.sendMessage(msg);
		} catch (JSONException e) {
		}
	}
}
