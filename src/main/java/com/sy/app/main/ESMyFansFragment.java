/*
 * Shows the logged-in user's fans as a paged list. A PagedDataLoader fetches pages of 10 and
 * reports back with a load type: 0 for the first load, 1 for a refresh, 2 for load more and 3 for
 * a refresh that was not yet due. Pull-to-refresh and load-more gestures arrive as onRefresh and
 * onLoadMore. The loader is created in onCreateView; its listener is cleared in onStop and set
 * again in onStart. Tapping a row opens a name card for that fan.
 */
package com.sy.app.main;

import android.support.v4.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.FansRequestParams;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * listview的Fragment，用于实现粉丝列表
 * 
 * 
 */

public class ESMyFansFragment  extends ESContentFragment implements
		DataLoadListener ,ESListFragmentListener  {
	final ESMyFansActivity mActivity;
 
 
	private Date lastUpdateDate = null;
	/**
	 * Index of the last page appended, starting at 0. Load more asks for pageIndex + 1 and only
	 * increments the counter when that page arrives.
	 */
	private volatile int pageIndex = 0; // 页索引，从0开始
	/**
	 * Minimum gap in milliseconds (15 s) before shouldRefresh allows a real refresh.
	 */
	public static final int ROOM_REFRESH_TIME = 15 * 1000;


	private PagedDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter(this);
	/**
	 * Page size. request turns an offset back into a page number; for example, offset 20 gives
	 * page 2.
	 */
	private static final  int COUNTPERPAGE=10;
	public ESMyFansFragment(ESMyFansActivity activity) {
		
		super(null);
		mActivity = activity;
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=   super.onCreateView(inflater, container, savedInstanceState); 
		// A new loader is built each time the view is created, and this fragment is registered as
		// its listener.
		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(ESMyFansFragment.this);
		if (roomData.isEmpty()) {
			this.showLoadingFragment();
			// 首次加载
			roomData.asyncRequestData(0, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
		}
		else {
			this.showListFragment();
			if (shouldRefresh()) {
				pageIndex = 0;
				// 刷新
				roomData.asyncRequestData(
						1, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
			}
		}
	
		return view;
	}

	@Override
	public void onDataLoadFailed(int statCode, int loadType) {	 
		// Only a failed first load shows the failure screen; failed refresh or load-more calls only
		// end their indicator here.
		switch (loadType) {
		case 0:
			showLoadingFailed();
			break;
		case 2:
			listFragment.finishLoadMore();
			break;
		default:
			// The refresh label shows the last successful update time, or the current time if
			// nothing has loaded yet.
			listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(
					lastUpdateDate != null ? lastUpdateDate : new Date()));
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataLoadFinished(List data, int loadType) {

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadType) {
		
		case 0:// 首次加载
			// The rows go in first: showListFragment shows the no-data text for an empty adapter.
			listAdapter.appendToList(data);
			this.showListFragment();
			lastUpdateDate = new Date();
			break;
		case 2:// 加载更多
			listAdapter.appendToList(data);
			listFragment.finishLoadMore();
			// The counter advances only after the page has arrived, so a failed load more asks for
			// the same page again.
			pageIndex++;
			break;
			 
		case 1:// 刷新
			lastUpdateDate = new Date();
			String text_relay = formatter.format(lastUpdateDate);
			listFragment.finishRefresh(text_relay);
			// A refresh replaces the whole list with page 0, so the page counter restarts.
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(data);
			break;
			
		case 3:// 无需刷新，只结束刷新状态
			String text_refresh = formatter.format(new Date());
			listFragment.finishRefresh(text_refresh);
			break;
		}

 

	}

	@Override
	public void onDestroy() {


		super.onDestroy();
	}

 

	@Override
	public void onListViewItemClicked(int viewId) {
		// viewId is the list position; the list's header row comes first, so row 1 is entry 0.
		TTUserRoomInfo roomInfo = roomAdapter.getRoomInfoData(viewId - 1);
		if(roomInfo != null){
			Intent intent = new Intent();
			intent.setClass(mActivity.mContext, ESNameCard.class);
			Bundle bundle = new Bundle();
			// The fan entry goes to ESNameCard as a JSON string under the key userInfo.
			bundle.putString("userInfo", JSONUtils.ToJsonString(roomInfo));
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
	
	}

	@Override
	public void onListViewLoaded() {
		// Until a load succeeds, no refresh time is set on the list.
		if (lastUpdateDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
			String text = formatter.format(lastUpdateDate);
			listFragment.setRefreshTime(text);
		}

	}

	@Override
	public void onLoadMore() {
		// More pages are requested only while fewer rows are shown than the loader's total. For
		// example, 20 rows of 25 with pageIndex 1 request offset 20, which is page 2.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request((pageIndex + 1)*COUNTPERPAGE, COUNTPERPAGE));
		} else
			listFragment.finishLoadMore();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// A pending request, such as a load more, is stopped first. A refresh less than 15 s after
		// the last update is still sent as type 3, whose reply only ends the refresh indicator.
		roomData.stopRequest();
		int loadType = shouldRefresh() ? 1
				: 3;
		if (loadType == 1)
			pageIndex = 0;
		// Both load types ask for page 0.
		roomData.asyncRequestData(loadType, request(0, COUNTPERPAGE));
	}
	
 
	
 
	@Override
	public void onStart() {
		super.onStart();
		// Reattaches this fragment as the listener, undoing onStop.
		roomData.setDataRequestListener(this);
		roomData.restartStoppedFirstLoad();
	}

	@Override
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

 
	/**
	 * 发起一个获取数据的请求
	 */
	protected FansRequestParams request(int offset, int count) {
	 
		FansRequestParams params = new FansRequestParams();
   	 
		params.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		params.setRequestType(1);
		params.setToken(AccountManager.getInstance().getUserInfo().getToken());
		// Only offset / count is sent as the page number; the page size itself is not sent, and
		// count must not be zero.
		params.setPageIndex(offset / count);
		return params;
	}

	public boolean shouldRefresh() {
		// With nothing loaded yet, a refresh is always due. For example, with the last update at
		// 10000 ms, 24999 ms gives a gap of 14999 (not due) and 25000 is due.
		if (lastUpdateDate == null) {
			return true;
		} else {
			Date date = new Date();
			long curTime = date.getTime();
			long lasTime = lastUpdateDate.getTime();
			if (curTime - lasTime >= ROOM_REFRESH_TIME) {
				return true;
			} else
				return false;
		}

	}
 
	/**
	 * 显示列表
	 */
	@Override
	public void showListFragment() {
	 
		// An empty adapter shows the no-data text in content_layout instead of the list.
		if(listAdapter.getCount() == 0){
			String lable = mActivity.mContext.getString(R.string.es_no_data);
			FragmentTransaction t = getFragmentManager().beginTransaction();
			t.replace(
					R.id.content_layout,
					ESloadingNoDataFragment.newInstance(lable, 0));
			t.commit();
		}
		else
		{
			FragmentTransaction t = getFragmentManager().beginTransaction();
			t.replace(R.id.content_layout, listFragment);
			t.commitAllowingStateLoss();
		}
 
	}
	/***
	 * 显示数据加载失败的界面
	 */
	public void showLoadingFailed() {
	    // Shows the same message string as the activity's no-data screen, placed in the fragment's
	    // own content_layout.
	    ESloadingNoDataFragment fragment=ESloadingNoDataFragment.newInstance(getResources().getString(R.string.es_no_discussion_group), 0);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
	}
}
