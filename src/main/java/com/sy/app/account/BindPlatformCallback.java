/*
 * Parses a bind reply and passes it to the activity tagged as the QQ platform. Replies that are
 * not valid JSON are only printed.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindPlatformCallback implements GalHttpLoadTextCallBack{
	final ESBindAccount activity;

	BindPlatformCallback(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	public void textLoaded(String text)
	{
					
		try {
			JSONObject obj = new JSONObject(text);
			activity.handlePlatformResult(obj,activity.platformQq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}
}
