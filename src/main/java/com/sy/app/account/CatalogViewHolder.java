/*
 * Caches one catalog row's title and grid views, kept in the row's tag for reuse.
 */
package com.sy.app.account;

import android.widget.GridView;
import android.widget.TextView;

class CatalogViewHolder {

	final CarCatalogAdapter	adapter;
	TextView					titleText;
	GridView					gridView;		

	CatalogViewHolder(CarCatalogAdapter adapter) {
		this.adapter = adapter;
	}

}
