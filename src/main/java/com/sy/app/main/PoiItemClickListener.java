/*
 * Returns the tapped KTV place to the calling activity. The PoiInfo at the tapped position in
 * poiInfoList is turned into a JSON string under the key PoiInfo and set as an OK result, then the
 * activity finishes.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sy.app.utils.JSONUtils;

class PoiItemClickListener implements AdapterView.OnItemClickListener
{
	final PoiSearchResultListener mResultListener;
	PoiItemClickListener(PoiSearchResultListener resultListener)
	{
		mResultListener=resultListener;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent data=new Intent();
		Bundle bundle = new Bundle();
	    bundle.putSerializable("PoiInfo",JSONUtils.ToJsonString(mResultListener.mActivity.poiInfoList.get(arg2)));
	    data.putExtras(bundle);
    	mResultListener.mActivity.setResult(Activity.RESULT_OK, data);
    	mResultListener.mActivity.finish();
	}
}
