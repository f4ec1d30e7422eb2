/*
 * Lists KTV places within 10 km of the user's GPS location, using the Baidu map POI search.
 * onCreate reads the location, builds the list adapter and sends the nearby search for page 0.
 * Results go to a PoiSearchResultListener, which appends them to poiInfoList. Scrolling to the end
 * calls loadMore for the next page. A tapped place is returned to the calling activity as its
 * result.
 */
package com.sy.app.main;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

public class ESNearKTVActivity  extends FragmentActivity implements
	OnGetPoiSearchResultListener, OnGetSuggestionResultListener{

	 
	ESNearKTVAdpter listAdapter;
    private Context mcontext;
    
    /**
     * Page number of the last search sent, with 0 as the first page. PoiSearchResultListener sets
     * the list's adapter only while this is 0.
     */
    int load_Index =0;
    /**
     * Shared state: PoiSearchResultListener appends each page's places here, and
     * PoiItemClickListener reads an entry by its tapped position.
     */
    ArrayList poiInfoList=new ArrayList();
    private LatLng latLng;
	private Location mlocation;
	public void loadMore()
	{
	   // The counter advances before the search, so each call asks for the page after the last one
	   // requested, even if that page has not arrived yet.
	   load_Index++;
	   mPoiSearch.searchNearby(new PoiNearbySearchOption()
		.keyword("KTV")
		.radius(10000)
		.pageNum(load_Index)
		.location(latLng));
		
	}
	
	public void onBackClick(View v)
	{
		this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_near_ktv);
		TextView txt=(TextView) this.findViewById(R.id.es_title_text);
		txt.setText(R.string.es_ktv_near);
		 
		mlocation= CommonUtils.getUserGpsLocation(this);
		mcontext=this;
		listAdapter=new ESNearKTVAdpter(mcontext);
		// Without a location, latLng stays null and the search below is sent with it as it is.
		if(mlocation!=null)
		{
		 latLng =new LatLng(mlocation.getLatitude(), mlocation.getLongitude());
		}
		// 初始化搜索模块，注册事件监听
		try{
		mPoiSearch = PoiSearch.newInstance();
		// Search results go to the separate PoiSearchResultListener, which fills this activity's
		// list.
		mPoiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener(ESNearKTVActivity.this));
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword("KTV")
				.radius(10000)
				.pageNum(load_Index)
				.location(latLng));
		}
		catch(Exception e)
		{
			Log.e("ero",e.getMessage());
		}

	}

	public void searchButtonProcess(View v) {
	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ESNearKTVActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(
					ESNearKTVActivity.this,
					"成功，查看详情页面",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or no-match result is ignored. An ambiguous keyword shows the suggested cities,
		// each followed by a comma; for example, cities A and B give 在A,B,找到结果.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(ESNearKTVActivity.this, strInfo, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// Null suggestion keys are skipped, and the adapter is refreshed once after all keys are
		// added.
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
		/**
		 * Field initializers run before onCreate, so this null start is replaced there when the
		 * search is created.
		 */
		private PoiSearch mPoiSearch = null;
		private ArrayAdapter sugAdapter = null;
	 
}
