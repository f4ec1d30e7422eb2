package com.sy.app.data;

import android.content.Context;

import com.sy.app.data.request.RequestParams;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the catalog list of the home screen. The list is empty until setDataList is called or a
 * load succeeds; a list passed in is kept by reference, and a loaded one replaces it.
 */
public class CatalogData extends AsyncDataLoader {
	private ArrayList<TTCatalogInfo> dataList = new ArrayList<TTCatalogInfo>();

	public CatalogData(Context context) {
		super(context);
	}

	public List<TTCatalogInfo> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList list) {
		this.dataList = list;
	}

	/**
	 * Reads "catalogList" entries into catalogs with their id, name and sub-catalogs.
	 */
	@Override
	protected List requestData(RequestParams params) {
		String response = MyHttpClient.executePost(context, params.getUrl(), params.getPostJson());
		if (response == null)
			return null;
		ArrayList<TTCatalogInfo> list = new ArrayList<TTCatalogInfo>();
		try {
			JSONArray array = new JSONObject(response).getJSONArray("catalogList");
			for (int i = 0; i < array.length(); i++) {
				list.add(parseCatalog(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			return null;
		}
		dataList = list;
		return list;
	}

	/**
	 * An entry's own "catalogList", when it has one, becomes its sub-catalogs (the tabs of the
	 * older home screen).
	 */
	private static TTCatalogInfo parseCatalog(JSONObject o) throws JSONException {
		TTCatalogInfo info = new TTCatalogInfo();
		if (o.has("catalogId"))
			info.setCatalogId(o.getInt("catalogId"));
		if (o.has("catalogName"))
			info.setCatalogName(o.getString("catalogName"));
		if (o.has("catalogList")) {
			JSONArray children = o.getJSONArray("catalogList");
			ArrayList<TTCatalogInfo> childList = new ArrayList<TTCatalogInfo>();
			for (int i = 0; i < children.length(); i++) {
				childList.add(parseCatalog(children.getJSONObject(i)));
			}
			info.setCatelogList(childList);
		}
		return info;
	}
}
