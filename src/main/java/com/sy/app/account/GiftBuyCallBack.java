package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTCardGiftInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the buy reply and forwards it. Unparsable text is logged and forwarded as null.
 */
class GiftBuyCallBack implements GalHttpLoadTextCallBack{
	final GiftAdapter adapter;
	final TTCardGiftInfo info;
	GiftBuyCallBack(GiftAdapter adapter,TTCardGiftInfo in){
		this.adapter = adapter;
		info = in;
	}
	@Override
	public void textLoaded(String text) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(text);
			adapter.onBuyResult(jobj,info);
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.onBuyResult(null,info);
		}
	
	}
}
