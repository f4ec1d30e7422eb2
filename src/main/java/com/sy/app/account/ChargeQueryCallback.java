/*
 * Carries an order id and the attempt count of one status query through the asynchronous request,
 * so that ES19PayChargeActivity.handleQueryResult receives both together with the parsed reply.
 * Unparseable text is only logged.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeQueryCallback implements GalHttpLoadTextCallBack {
	
	final ES19PayChargeActivity activity;
	final String orderId;
	final int retryCount;
	
	ChargeQueryCallback(ES19PayChargeActivity activity, String orderId, int retryCount)
	{
		this.activity = activity;
		this.orderId = orderId;
		this.retryCount = retryCount;
	}
	
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsbody = new JSONObject(text);
			activity.handleQueryResult(jsbody, orderId, retryCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
