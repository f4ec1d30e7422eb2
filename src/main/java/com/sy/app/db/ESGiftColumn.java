/*
 * Describes the giftCache SQLite table: a static map pairs each column name with its SQL type and
 * constraint text, and the overrides return that map and the table name.
 */
package com.sy.app.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ESGiftColumn extends ESDatabaseColumn {

    public static final String UPDATE_TIME = "updateTime";
    public static final String INTERNET_URL = "imageInternetUrl";
    public static final String LOCAL_URL = "imageLocalUrl";

    public static final String TABLE_NAME = "giftCache";
    /**
     * Filled once by the static block below; getTableMap returns this same shared instance on
     * every call.
     */
    private static final Map columnMap = new HashMap();

    static {
        columnMap.put("_id", "integer primary key autoincrement");
        columnMap.put(UPDATE_TIME, "double");
        columnMap.put(INTERNET_URL, "text not null");
        columnMap.put(LOCAL_URL, "text not null");
    }

    @Override
    protected Map getTableMap() {
        return columnMap;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public Uri getTableContent() {
        return null;
    }

}
