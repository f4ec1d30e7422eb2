/*
 * Holds a JSONObject for subclasses to read typed fields with fallbacks, and offers static readers
 * for the errMsg and CheckId fields of any object.
 */
package com.sy.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
	protected JSONObject jObj;
	
	public JsonWrapper(JSONObject jObj) {
		this.jObj = jObj;
	}

    /**
     * Null when jobj is null, lacks errMsg, or the read throws.
     */
    static public String getErrmsg(JSONObject jobj) {
	     String errMsg = null;
		if (jobj != null) {
			try {
				if(jobj.has("errMsg"))
					errMsg = jobj.getString("errMsg");
			} catch (JSONException je) {
			}
		}
	    return errMsg;
    }
	/**
	 * Reads CheckId as a string and parses it; -1 when json is null, the key is absent or the
	 * value is empty.
	 */
	static public int getTag(JSONObject json) {
		int nId = -1;
		if(json != null && json.has("CheckId")) {
			try {
				String tag = json.getString("CheckId");
				if(null == tag || tag.length() == 0)
					return nId;
				if(tag != null)
					nId =  Integer.parseInt(tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nId;
}

	protected final String getKeyString(String key) {
		String item = null;
		if (jObj != null && jObj.has(key)) {
			
		}
		try {
			item = jObj.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * -1 when jObj is null, the key is missing or its value is not an int.
	 */
	protected final int getKeyValue(String key) {
		int item = -1;
		if (jObj != null && jObj.has(key)) {
			try {
				item = jObj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
}
