package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the state of a recharge order.
 */
public class PayOrderRequest extends RequestParams {
	public PayOrderRequest() {
		super("pay/order");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setOrderId(String orderId) {
		put("orderId", orderId);
	}
}
