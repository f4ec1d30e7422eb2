package com.sy.app.data.api;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the catalogs of a catalog name version.
 */
public class CatalogApi extends RequestParams {
	public CatalogApi() {
		super("catalog/list");
	}

	public void setCatalogNameId(int catalogNameId) {
		put("catalogNameId", catalogNameId);
	}
}
