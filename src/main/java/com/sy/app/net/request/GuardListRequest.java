package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the guards on sale.
 */
public class GuardListRequest extends RequestParams {
	public GuardListRequest() {
		super("guard/list");
	}
}
