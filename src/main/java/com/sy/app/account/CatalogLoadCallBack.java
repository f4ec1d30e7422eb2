package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the catalog reply. Unparsable text is logged and passed to onCatalogLoaded as null.
 */
class CatalogLoadCallBack implements GalHttpLoadTextCallBack{
	
	final CardListFragment fragment;
	CatalogLoadCallBack(CardListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void textLoaded(String text) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(text);
			fragment.onCatalogLoaded(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.onCatalogLoaded(null);
		}
	
	}
}
