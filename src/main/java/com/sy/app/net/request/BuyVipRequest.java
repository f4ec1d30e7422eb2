/*
 * Holds the parameters of a VIP purchase for "vip/buy": the buyer and token, the prop, its period
 * and its price, each put under a key named after its setter.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Buys VIP for a period.
 */
public class BuyVipRequest extends RequestParams {
	public BuyVipRequest() {
		super("vip/buy");
	}

	public void setPeriodOfValidity(int periodOfValidity) {
		put("periodOfValidity", periodOfValidity);
	}

	public void setPropId(int propId) {
		put("propId", propId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setPropPrice(int propPrice) {
		put("propPrice", propPrice);
	}
}
