/*
 * Holds the parameters of a car purchase for "car/buy": the buyer and token, the car id, and two
 * integers, type and flag, which are passed on unchecked.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Buys a car.
 */
public class CarBuyRequest extends RequestParams {
	public CarBuyRequest() {
		super("car/buy");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setCarId(int carId) {
		put("carId", carId);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setFlag(int flag) {
		put("flag", flag);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
