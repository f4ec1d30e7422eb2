package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESCarInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买车完成
 */
class CarBuyCallback implements GalHttpLoadTextCallBack {

	private final CarItemAdapter	owner;
	private final ESCarInfo			carInfo;

	CarBuyCallback(CarItemAdapter owner, ESCarInfo carInfo) {
		this.owner = owner;
		this.carInfo = carInfo;
	}

	/**
	 * Text that fails to parse as JSON is logged and handed to handleBuyResult as null.
	 */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsonObject = new JSONObject(text);
			owner.handleBuyResult(jsonObject, carInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			owner.handleBuyResult(null, carInfo);
		}
	}
}
