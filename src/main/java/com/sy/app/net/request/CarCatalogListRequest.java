package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the cards on sale, by catalog.
 */
public class CarCatalogListRequest extends RequestParams {
	public CarCatalogListRequest() {
		super("card/catalogs");
	}
}
