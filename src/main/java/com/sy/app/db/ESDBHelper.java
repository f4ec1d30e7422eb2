/*
 * Owns the app's single SQLite database. A lazily built singleton opens the database. Creation and
 * upgrade build or drop one table per class listed by ESDatabaseColumn. Synchronized methods
 * insert rows and read catalogs. Catalogs are stored flat: each row keeps its parent's catalog id,
 * and -1 marks a top-level entry.
 */
package com.sy.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;
import java.util.List;

public class ESDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "51sy";
	private static final int DB_VERSION = 1;
	private static volatile ESDBHelper s_dbHelper = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private ESDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static ESDBHelper getInstance(Context ctx) {

		// Double-checked locking over the volatile field builds the helper once, and opening a
		// writable database right away makes onCreate run on the first call.
		if (s_dbHelper == null) {
			synchronized (ESDBHelper.class) {
				if (s_dbHelper == null) {
					s_dbHelper = new ESDBHelper(ctx);
					s_dbHelper.getWritableDatabase();
				}
			}
		}
		return s_dbHelper;
	}

	public synchronized long insert(String tableName, ContentValues contentValues) {
		long rowid = -1;
		SQLiteDatabase da = getWritableDatabase();
		rowid = da.insert(tableName, null, contentValues); // 主键值

		da.close();
		return rowid;
	}
	
	public synchronized void insertCatalogs(List<TTCatalogInfo> infos){
		SQLiteDatabase da = getWritableDatabase();
		// All rows go in one transaction. Any exception, including one from a null list, skips
		// setTransactionSuccessful, so endTransaction rolls every row back.
		try{
			da.beginTransaction();
			for (TTCatalogInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put(ESCatalogColumn.CATALOG_ID, info.getCatalogId());
				values.put(ESCatalogColumn.CATALOG_NAME, info.getCatalogName());
				// Only two levels are stored: top-level rows get parent -1 and each child gets its
				// parent's catalog id, while the children's own lists are never read.
				values.put(ESCatalogColumn.CATALOG_PARENT_ID, -1);
				da.insert(ESCatalogColumn.TABLE_NAME, null, values);
				List<TTCatalogInfo> sub = info.getCatelogList();
				if(sub !=null){
					for(TTCatalogInfo child:sub){
						ContentValues childValues = new ContentValues();
						childValues.put(ESCatalogColumn.CATALOG_ID, child.getCatalogId());
						childValues.put(ESCatalogColumn.CATALOG_NAME, child.getCatalogName());
						childValues.put(ESCatalogColumn.CATALOG_PARENT_ID, info.getCatalogId());
						da.insert(ESCatalogColumn.TABLE_NAME, null, childValues);
					}
				}
			}
			da.setTransactionSuccessful();
			
		}catch(Exception e){
			
		}finally{
			da.endTransaction();
			da.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		operateTable(db, "");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion == newVersion)
			return;
		// Upgrading drops every listed table and recreates it empty, so stored rows are lost.
		operateTable(db, "DROP TABLE IF EXISTS ");
		onCreate(db);
	}

	public void operateTable(SQLiteDatabase db, String operation) {
		Class[] classes = ESDatabaseColumn.getSubClasses();
		for (int i = 0; i < classes.length; i++) {
			// A class that fails to instantiate or whose SQL fails is logged and skipped, so the
			// other tables are still handled.
			try {
				ESDatabaseColumn column = (ESDatabaseColumn) classes[i].newInstance();
				// An empty or null operation means create; any other string is prefixed to the
				// table name, e.g. "DROP TABLE IF EXISTS catalog".
				if ("".equals(operation) || operation == null) {
					db.execSQL(column.getTableCreateor());
				} else {
					db.execSQL(operation + column.getTableName());
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	public synchronized List queryCatalogInfos(int parentId){
		List<TTCatalogInfo> list = new ArrayList<TTCatalogInfo>();
		SQLiteDatabase da = getReadableDatabase();
		// Passing -1 returns the top-level catalogs; only id and name are copied into each result,
		// sorted by catalog id.
		Cursor cursor = da.rawQuery("SELECT * FROM " + ESCatalogColumn.TABLE_NAME + " WHERE " + ESCatalogColumn.CATALOG_PARENT_ID + " = ? ORDER BY "
				+ ESCatalogColumn.CATALOG_ID, new String[]{String.valueOf(parentId)});
		if(cursor == null)return null;//查询错误
		while(cursor.moveToNext()){
			TTCatalogInfo info = new TTCatalogInfo();
			info.setCatalogId(cursor.getInt(cursor.getColumnIndex(ESCatalogColumn.CATALOG_ID)));
			info.setCatalogName(cursor.getString(cursor.getColumnIndex(ESCatalogColumn.CATALOG_NAME)));
			list.add(info);
			
		}
		
		cursor.close();
		da.close();
		return list;
	}

}
