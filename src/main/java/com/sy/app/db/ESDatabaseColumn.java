/*
 * Base for table descriptions. Each subclass supplies a table name and a column-to-type map. This
 * class turns the map into CREATE TABLE SQL and loads the listed subclasses by name so the helper
 * can instantiate them.
 */
package com.sy.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ESDatabaseColumn implements BaseColumns {
	public static final String AUTHORITY = "com.sy.app.provider";
	
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "51sy.db";
	
	/**
	 * These classes are loaded by name and built through their no-argument constructor. A name
	 * that fails to load is logged and skipped, so the returned array can be shorter.
	 */
	public static final String[] SUBCLASSES = {
		"com.sy.app.db.ESCatalogColumn",
		"com.sy.app.db.ESImageCacheColumn",
		"com.sy.app.db.ESGiftColumn",
	};

	public abstract Uri getTableContent();

	public abstract String getTableName();
	
	public String getTableCreateor() {
		return getTableCreator(getTableName(), getTableMap());
	}

	protected abstract Map getTableMap();

	public static final Class[] getSubClasses() {
		List<Class> classes = new ArrayList<Class>();
		for (int i = 0; i < SUBCLASSES.length; i++) {
			try {
				classes.add(Class.forName(SUBCLASSES[i]));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return (Class[]) classes.toArray(new Class[0]);
	}

	private static final String getTableCreator(String tableName, Map map) {
		// Columns follow the map's iteration order, which a HashMap does not tie to insertion
		// order; e.g. two entries give "CREATE TABLE t( a x,b y)".
		String[] keys = (String[]) map.keySet().toArray(new String[] {});
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(tableName).append("( ");
		int len = keys.length;
		for (int i = 0; i < len; i++) {
			String columnName = keys[i];
			String columnType = (String) map.get(columnName);
			builder.append(columnName).append(" ");
			builder.append(columnType);
			if (i < (len - 1))
				builder.append(",");
		}
		builder.append(")");
		return builder.toString();
	}


}
