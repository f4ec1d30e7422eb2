/*
 * Parses the car-list response into JSON and fills the fragment's two lists in step: each parsed
 * catalog goes into catalogs, and its car list goes into giftLists. The adapter is bound only when
 * the tag is 0 and the whole catalogList parses.
 */
package com.sy.app.account;

import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarListLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack 
{
	final CarListFragment fragment;
	
	CarListLoadCallback(CarListFragment carListFragment) 
	{
		this.fragment = carListFragment;
	}

	private void handleCatalogs(JSONObject jsonObject) 
	{
		if (jsonObject != null) 
		{
			// Catalogs and their car lists are cleared on every non-null response, including one
			// with a nonzero tag.
			fragment.catalogs.clear();
			fragment.giftLists.clear();
			if (JsonWrapper.getTag(jsonObject) == 0) 
			{
				try 
				{
					// If catalogList is missing or malformed, the JSONException is caught below,
					// the lists stay cleared and bindAdapter is not called.
					JSONArray tagList = jsonObject.getJSONArray("catalogList");
					for (int index = 0; index < tagList.length(); index++) 
					{
						JSONObject catalogid = tagList.getJSONObject(index);

						TTCatalogInfo esCarCatalogInfo = AppJsonParser
								.parseCarCatalog(catalogid);
						// A skipped entry adds to neither list, so index i of catalogs still
						// matches index i of giftLists.
						if (esCarCatalogInfo == null) {
							continue;
						}
						fragment.catalogs.add(esCarCatalogInfo);
						ArrayList cardList = AppJsonParser
								.parseCarList(catalogid);
						// giftLists gains one list per parsed catalog in catalogList.
						fragment.giftLists.add(cardList);
					}
					// This is reached only after every entry parsed. A failure midway leaves
					// partly filled lists unbound.
					fragment.bindAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void textLoaded(String strCallBack) 
	{
		try 
		{
			JSONObject jsonobj = new JSONObject(strCallBack);
			handleCatalogs(jsonobj);
		} 
		catch (JSONException e) 
		{
			// Text that is not a JSON object leaves the fragment's lists as they were.
			e.printStackTrace();
		}
	}

}
