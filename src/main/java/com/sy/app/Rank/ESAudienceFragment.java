/*
 * Paged list of a room's audience, 20 entries per page, loaded through ESAudienceData and shown in
 * the list fragment inherited from ESContentFragment. Each request carries an action type (0 first
 * load, 1 refresh, 2 load more, 3 refresh that only ends the animation), and onDataLoadFinished
 * and onDataLoadFailed switch on it. onCreateView creates the loader, onStop stops it and detaches
 * the listener, and onStart attaches the listener again. lastUpdateDate and ROOM_REFRESH_TIME
 * decide whether a pull-to-refresh really fetches, and pageIndex tracks the last page appended.
 */
package com.sy.app.Rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.RoomListRequest4;
import com.sy.app.data.DataLoadListener;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESAudienceFragment extends ESContentFragment
implements DataLoadListener, ESListFragment.ESListFragmentListener {
	
	// Page size: page n starts at n*20, e.g. page 2 starts at offset 40.
	private static final int COUNTPERPAGE = 20;
	// 15,000 ms: a refresh pulled within 15 seconds of the last load only ends the refresh
	// animation.
	public static final int ROOM_REFRESH_TIME = 1000 * 15;
	Context mcontext;
	// Written by the loader from the reply's guestCount and read by the adapter's guest row.
	int guestCount;
	private Date lastUpdateDate = null;
	// Index of the last page appended; refresh resets it to 0 and each successful load-more
	// advances it by one.
	private volatile int pageIndex = 0;
	private ESAudienceFragment$ESAudienceData roomData = null;
	// Set in onStop and cleared in onStart, so onStart can tell a return after a stop from a
	// freshly created view.
	private boolean stoppedSinceViewCreated = false;
	private ESAudienceFragment$ESRoomAdapter roomAdapter = new ESAudienceFragment$ESRoomAdapter(this);
	private TTUserRoomInfo roomInfo;
	
	// mcontext must be an Activity, because onListViewItemClicked casts it to build the Intent.
	public ESAudienceFragment(Context mcontext, TTUserRoomInfo roomInfo) {
		super(null);
		this.mcontext = mcontext;
		this.roomInfo = roomInfo;
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return this.roomAdapter;
	}
	/**
	 * Fragment创建的方法
	 * 
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		stoppedSinceViewCreated = false;
		// A new loader is created for each view, and the listener is registered before any request
		// so that results reach this fragment.
		roomData = new ESAudienceFragment$ESAudienceData(this, getActivity());
		roomData.setDataRequestListener(this);
		if (!roomData.isEmpty()) {
			showListFragment();
			if(shouldRefresh()) {
				pageIndex = 0;
				// 1: refresh
				roomData.asyncRequestData(1, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
			}
		} else {
			showLoadingFragment();
			// 0: first load
			roomData.asyncRequestData(0, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
		}
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStop cleared the listener, so it is set again on every start.
		roomData.setDataRequestListener(this);
		// Returning without a new view: restart a first load that onStop ended.
		if (stoppedSinceViewCreated && roomData.isEmpty())
			roomData.asyncRequestData(0, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
		stoppedSinceViewCreated = false;
	}
	/**
	 * Fragment关闭的方法
	 * 
	 * */
	@Override
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		stoppedSinceViewCreated = true;
		super.onStop();
	}
	/**
	 * Fragment删除的方法
	 * 
	 * */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Fragment被替换的方法
	 * 
	 * */
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 下拉刷新的方法
	 * 
	 * */
	@Override
	public void onRefresh() {
		// Stops the current request before the refresh starts, then restarts paging from the first
		// page.
		roomData.stopRequest();
		pageIndex = 0;
		// 1: refresh, 3: only finish the refresh animation
		int actionType = shouldRefresh() ? 1 : 3;
		// The start argument is pageIndex, which is 0 at this point, so this equals request(0,
		// 20).
		roomData.asyncRequestData(actionType, request(pageIndex, COUNTPERPAGE));
	}
	/**
	 * 上拉加载的方法
	 * 
	 * */
	@Override
	public void onLoadMore() {
		// More rows are fetched only while fewer are shown than the server total. For example,
		// with pageIndex 1 and 40 of 45 shown, it asks for start 40; with 45 of 45 shown, it just
		// ends the load-more state.
		if (listAdapter.getCount()<roomData.getTotalData()) {
			// 2: load more
			roomData.asyncRequestData(2, request((pageIndex+1)*COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}			
	}
	/**
	 * ListView加载成功刷新上次的时间
	 * 
	 * */
	@Override
	public void onListViewLoaded() {
		// No time is shown until a load has succeeded.
		if (lastUpdateDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String timeStr = dateFormat.format(lastUpdateDate);
			listFragment.setRefreshTime(timeStr);
		}
	}
	/**
	 * ListView点击
	 * 
	 * */
	@Override
	public void onListViewItemClicked(int position) {	
		// position-1 maps a list-view position to an adapter index, e.g. position 1 to the first
		// member.
		TTUserInfo roomMemInfo = roomAdapter.getUserInfo(position-1);
		Intent intent = new Intent();
		intent.setClass((Activity)mcontext, ESNameCard.class);
		Bundle extras = new Bundle();
		// The member is handed to ESNameCard as a JSON string under the key "userInfo".
		extras.putString("userInfo", JSONUtils.ToJsonString(roomMemInfo));
		intent.putExtras(extras);
		this.startActivity(intent);
	}
	/**
	 *  请求失败的回调函数	
	 * 
	 * */
	@Override
	public void onDataLoadFailed(int errDataLoadStatus, int actionType) {
		// A failed first load shows the failure screen, and a failed refresh ends its animation
		// with the last load time, or now if there is none. Other types, including 2, do nothing
		// here.
		switch (actionType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 3:
			listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
					.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
			break;
		default:
			break;
		}// end of switch
	}
	/**
	 * 请求成功的回调函数
	 * 
	 * */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataLoadFinished(List dataList, int actionType) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (actionType) {
		case 0: // first load
			// A first load appends its rows and records the time; pageIndex stays 0.
			listAdapter.appendToList(dataList);
			lastUpdateDate = new Date();	
			showListFragment();
			break;
		case 2: // load more
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			// pageIndex rises only after the page has arrived, so a failed load-more asks for the
			// same start next time.
			pageIndex++;
			break;
		case 1: // refresh
			lastUpdateDate = new Date();
			String timeStr = dateFormat.format(lastUpdateDate);
			listFragment.finishRefresh(timeStr);
			// A refresh replaces the whole list with page 0 and resets paging.
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(dataList);
			break;
		case 3: // no refresh needed
			timeStr = dateFormat.format(new Date());
			listFragment.finishRefresh(timeStr);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示列表页面
	 * 
	 * */
	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data screen with the viewing-record text instead of the
		// list.
		if(roomAdapter.getCount() == 0){
			String loadingText = mcontext.getString(R.string.es_record_of_viewing);
			getFragmentManager().beginTransaction().
			replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(loadingText, 0)).commitAllowingStateLoss();
		}else{
			getFragmentManager().beginTransaction().
			replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
		}
	}
	/**
	 * 请求数据的参数
	 * 
	 * **/
	protected RoomListRequest4 request(int start, int count){
		RoomListRequest4 request = new RoomListRequest4();
		request.setRoomId(roomInfo.getRoomId());
		request.setStart(start);
		request.setCount(count);
		return request;
	}
	
	/**
	 * 是否需要刷新列表
	 * 
	 * */
	public boolean shouldRefresh() {
		// True when nothing has loaded yet or when at least 15,000 ms have passed; e.g. 14 s after
		// the last load it gives false.
		return lastUpdateDate == null || 
				(new Date().getTime()-lastUpdateDate.getTime() >= ROOM_REFRESH_TIME);
	}
}
