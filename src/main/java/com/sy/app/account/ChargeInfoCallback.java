/*
 * Parses an HTTP reply as a JSON object and hands it to ES19PayChargeActivity.handleOrderId; if
 * the text is not a JSON object, the error is logged and the activity is not called.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeInfoCallback implements GalHttpLoadTextCallBack {
	
	final ES19PayChargeActivity activity;
	
	ChargeInfoCallback(ES19PayChargeActivity activity)
	{
		this.activity = activity;
	}
	
	/** Called after response is received */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsbody = new JSONObject(text);
			activity.handleOrderId(jsbody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
