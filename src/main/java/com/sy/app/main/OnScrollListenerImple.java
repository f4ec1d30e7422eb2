/*
 * Calls the activity's loadMore when the last visible row is the list's last item. For example,
 * first visible 5 plus 6 visible rows equals a total of 11.
 */
package com.sy.app.main;

import android.widget.AbsListView;

class OnScrollListenerImple implements AbsListView.OnScrollListener
{
	final ESNearKTVActivity mActivity;
	OnScrollListenerImple( ESNearKTVActivity activity)
	{
		mActivity=activity;
	}
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		int lastItem = arg1 + arg2;
		int count = arg3; // 获取itemCount
		if (lastItem == count) {
			mActivity.loadMore();
		}

		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
