/*
 * Describes the catalog table for the schema builder: its name, its column constants, and a map
 * from each column name to the SQL type and constraints that ESDatabaseColumn joins into a CREATE
 * TABLE statement.
 */
package com.sy.app.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ESCatalogColumn extends ESDatabaseColumn {

	public static final String TABLE_NAME = "catalog";
	public static final String CATALOG_NAME = "catalog_name";
	public static final String CATALOG_ID ="catalog_id";
	public static final String CATALOG_PARENT_ID ="catalog_parent_id";
	
	private static final Map columnMap = new HashMap();

	static {
		columnMap.put(_ID, "integer primary key autoincrement");
		columnMap.put(CATALOG_NAME, "text not null");
		columnMap.put(CATALOG_ID, "integer");
		columnMap.put(CATALOG_PARENT_ID,"integer");
	}

	@Override
	public Uri getTableContent() {
		// Returns null, so this table has no content URI.
		return null;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected Map getTableMap() {
		return columnMap;
	}

}
