package com.sy.app.http.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the cars on sale, by catalog.
 */
public class CarListRequest extends RequestParams {
	public CarListRequest() {
		super("car/list");
	}
}
