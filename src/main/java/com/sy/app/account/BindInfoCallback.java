package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the bind-info reply and hands it to the activity. Text that cannot be parsed is logged
 * and handled as a failed load.
 */
class BindInfoCallback implements GalHttpLoadTextCallBack{
	final ESBindAccount activity;
	
	BindInfoCallback(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	
	public void textLoaded(String text)
	{
					
		try {
			JSONObject obj = new JSONObject(text);
			activity.handleBindInfo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handleBindInfo(null);
		}
			
	}

}
