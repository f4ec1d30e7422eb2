package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the recharge channels.
 */
public class PayChannelListRequest extends RequestParams {
	public PayChannelListRequest() {
		super("pay/channels");
	}
}
