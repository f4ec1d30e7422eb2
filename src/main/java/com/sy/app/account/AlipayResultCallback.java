/*
 * Parses the HTTP reply text as a JSON object and passes it to handleResult, which takes no
 * action; text that is not a JSON object is only logged.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayResultCallback implements GalHttpLoadTextCallBack {

	final ESAlipayActivity activity;

	AlipayResultCallback(ESAlipayActivity activity) {
		this.activity = activity;
	}

	/** Called after response is received */
	@Override
	public void textLoaded(String text) {
		try {
			handleResult(new JSONObject(text));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleResult(JSONObject jsbody) {
	}
}
