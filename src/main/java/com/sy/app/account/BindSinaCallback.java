/*
 * Parses a bind reply and passes it to the activity tagged as the Weibo platform. Replies that are
 * not valid JSON are only printed.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindSinaCallback implements GalHttpLoadTextCallBack{
	final ESBindAccount activity;

	BindSinaCallback(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	public void textLoaded(String text)
	{
					
		try {
			JSONObject obj = new JSONObject(text);
			activity.handlePlatformResult(obj,activity.platformWeibo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}
}
