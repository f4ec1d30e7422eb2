package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the price reply to the fragment. Text that is not a JSON object is logged and passed as
 * null.
 */
class VipPriceCallback implements GalHttpLoadTextCallBack {
	final VipFragment fragment;

	VipPriceCallback(VipFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/** Called after response is received */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsbody = new JSONObject(text);
			fragment.handlePriceList(jsbody);

		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handlePriceList(null);
		}
	}

}
