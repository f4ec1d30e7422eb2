/*
 * Parses the order reply text and passes the JSON to the recharge activity's handleOrderResponse.
 * Unparsable text is only logged, so the activity gets no call.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResponseCallBack implements GalHttpLoadTextCallBack{
	final TTReChargByAliPayActivty activity;

	RechargeResponseCallBack(TTReChargByAliPayActivty activity){
		this.activity = activity;
	}
	@Override
	public void textLoaded(String text) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(text);
			activity.handleOrderResponse(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
