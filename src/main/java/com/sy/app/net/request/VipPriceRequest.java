package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the VIP prices.
 */
public class VipPriceRequest extends RequestParams {
	public VipPriceRequest() {
		super("vip/prices");
	}
}
