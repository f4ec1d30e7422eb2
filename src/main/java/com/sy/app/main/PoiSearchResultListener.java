/*
 * Receives nearby-search pages for ESNearKTVActivity. A result that is not a no-match and has
 * places gets them appended to the shared poiInfoList, and the whole list is handed to the
 * adapter. For page 0 the adapter is set on the list view; later pages only notify it of the new
 * rows. Each result also attaches fresh click and scroll listeners.
 */
package com.sy.app.main;

import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.sy.app.R;

class PoiSearchResultListener implements OnGetPoiSearchResultListener
{
	final ESNearKTVActivity mActivity;
	PoiSearchResultListener(ESNearKTVActivity activity)
	{
		mActivity=activity;
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {
		if (arg0 != null && arg0.error != SearchResult.ERRORNO.RESULT_NOT_FOUND && arg0.getAllPoi() != null) {
			 
			 for(PoiInfo poi : arg0.getAllPoi())
			 {
				 mActivity.poiInfoList.add(poi);
			 }
			 ListView view = (ListView) mActivity.findViewById(R.id.list_ktv);
			 
			mActivity.listAdapter.setPoiInfoList(mActivity.poiInfoList);
			 
			 if(mActivity.load_Index==0){
			 view.setAdapter(mActivity.listAdapter);
			 }
			 else
			 {
				 mActivity.listAdapter.notifyDataSetChanged();
			 }
			 view.setOnItemClickListener(new PoiItemClickListener(this));
			 view.setOnScrollListener(new OnScrollListenerImple(mActivity));
		}

		
	}
}
