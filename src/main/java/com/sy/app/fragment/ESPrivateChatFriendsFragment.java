/*
 * Shows the user's chat friends as a paged list with pull-to-refresh and a local search, and opens
 * a two-person room when a row is tapped. onCreateView builds the list, the ESFriendsData loader
 * and the search views, then starts a first load. Results arrive in onDataLoadFinished or
 * onDataLoadFailed with a load type: 0 first load, 1 refresh, 2 load more, 3 refresh inside the
 * interval. The helper classes read and replace roomAdapter, roomData and the search views
 * directly.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.params.RoomListParams;
import com.sy.app.data.params.RoomCreateParams;
import com.sy.app.data.DataLoadListener;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.utils.CommonUtils;
import com.tencent.mm.sdk.platformtools.Log;
import com.sy.app.common.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 最近联系人列表界面
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESPrivateChatFriendsFragment extends ESContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener {
	// The minimum gap, in milliseconds (15 s), between full refreshes; shouldRefresh measures it
	// from lastUpdateDate.
	public static final int ROOM_REFRESH_TIME = 15 * 1000;
	private static final int COUNTPERPAGE = 10;
	private ProgressHUD progressdialog;
	// Null until a first load or full refresh succeeds, and while null, shouldRefresh always
	// returns true.
	private Date lastUpdateDate = null;
	// The 0-based index of the last page loaded. Load-more requests page pageIndex + 2 in
	// request's 1-based numbering.
	private volatile int pageIndex = 0;
	ESPrivateChatFriendsFragment$ESFriendsData roomData = null;
	ESPrivateChatFriendsFragment$ESRoomAdapter roomAdapter = null;
	private ESMainActivity mainActivity;
	Context mcontext;
	EditText search_edit;
	ImageView record_close;
	RelativeLayout search_edit_layout;
	RelativeLayout close_search_layout;

	/**
	 * 根据value值搜索
	 */
	protected ArrayList getSearchFriendsList(String value) {
		// A nickname match adds the friend and skips the id test, so no friend is added twice.
		// Matching is case-sensitive.
		ArrayList arrayList = new ArrayList();
		// 搜索名称或id
		for (int i = 0; i < roomData.getFriendsList().size(); i++) {
			// Entries are the TTUserRoomInfo objects built by ESFriendsData.requestData.
			TTUserRoomInfo tmp = (TTUserRoomInfo) roomData.getFriendsList().get(i);
			String src = String.valueOf(tmp.getUserId());
			if (tmp.getNickname().contains(value)) {
				arrayList.add(tmp);
				continue;
			}
			if (src.contains(value)) {
				arrayList.add(tmp);
			}
		}

		return arrayList;
	}

	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	// The context must be an ESMainActivity, or this cast throws. The adapter is made here so
	// getContentAdapter can return it in onCreateView.
	public ESPrivateChatFriendsFragment(TTCatalogInfo catalogInfo, Context context) {
		super(catalogInfo);
		roomAdapter = new ESPrivateChatFriendsFragment$ESRoomAdapter(this);
		mcontext = context;
		mainActivity = (ESMainActivity) mcontext;
	}

	// Asks the server for a room with this friend, using the row's room id. The callback keeps
	// roomInfo so the reply can be applied to it.
	private void createDiscussionGroupRequest(TTUserRoomInfo roomInfo) {
		RoomCreateParams roomCreateParams = new RoomCreateParams();
		roomCreateParams.setFriendId(roomInfo.getUserId());
		roomCreateParams.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		roomCreateParams.setSessionToken(AccountManager.getInstance().getToken());
		roomCreateParams.setRoomId(roomInfo.getRoomId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(mcontext, roomCreateParams.getUrl());
		request.setPostJsonValueForKey(roomCreateParams.getPostJson());
		request.startAsynRequestString(new ESPrivateChatFriendsFragment$CreateGroupCallBack(this, roomInfo));
	}

	// Detaches the listener so no load result reaches the stopped fragment; onResume attaches it
	// again.
	@Override
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Fetches another page only while fewer rows are shown than roomTotal. For example, with
	// pageIndex 0 and 10 of 25 rows shown, it requests page 2; with 25 of 25, it only ends the
	// spinner.
	@Override
	public void onLoadMore() {
		if (listAdapter.getCount() < roomData.getTotalData()) {
			// 加载更多
			roomData.asyncRequestData(2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		roomData.stopRequest();
		// 1: 刷新, 3: 未到刷新间隔
		int type = shouldRefresh() ? 1 : 3;
		if (type == 1)
			pageIndex = 0;
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));

	}

	@Override
	public void onListViewItemClicked(int position) {
		// The list position is shifted down by one before it indexes the rows, so position 1 reads
		// row 0.
		TTUserRoomInfo userInfo = roomAdapter.getUserInfo(position - 1);
		createDiscussionGroupRequest(userInfo);
	}

	// Tag 0 turns roomInfo into a two-member room with the current user. It takes the server's
	// roomId if the reply has one, then enters the room. A null reply or any other tag shows the
	// failure toast and dismisses the progress view.
	protected void onReceiveReslut(JSONObject result, TTUserRoomInfo roomInfo) {
		if (result != null) {
			int tag = JsonWrapper.getTag(result);
			if (tag == 0) {
				// 创建讨论组
				ArrayList list = new ArrayList();
				list.add(AccountManager.getInstance().getUserInfo());
				list.add(roomInfo);
				roomInfo.setUserInfoArray(list);
				roomInfo.setRoomId(result.optLong("roomId", roomInfo.getRoomId()));
				roomInfo.setCatalogId(catalogInfo.getCatalogId());
				roomInfo.setOwnId((int) AccountManager.getInstance().getUserInfo().getUserId());
				roomInfo.setMax(2);
				startChatRoomActivity(roomInfo);

			} else {
				Toast.makeText(mcontext, R.string.es_creat_fail, Toast.LENGTH_LONG).show();
				hideLoadingView();
			}
		} else {
			Toast.makeText(mcontext, R.string.es_creat_fail, Toast.LENGTH_LONG).show();
			hideLoadingView();
		}

	}

	public void startChatRoomActivity(TTUserRoomInfo roomInfo) {
		try {
			CommonUtils.enterChatRoom(roomInfo, mcontext, 0);
		} catch (Exception e) {
			Log.e("ero", e.getMessage());
		}
	}

	// Reattaches the listener removed in onStop, then refreshes once the list view exists.
	@Override
	public void onResume() {
		super.onResume();
		if (roomData != null) {
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
		if (listFragment.getListView() != null) {
			onRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String lastupdateString = dateFormat.format(lastUpdateDate);
			listFragment.setRefreshTime(lastupdateString);
		}
	}

	// For example, 14,999 ms after the last load this returns false, and at 15,000 ms it returns
	// true.
	public boolean shouldRefresh() {
		if (lastUpdateDate == null) {
			return true;
		}
		Date nowDate = new Date();
		long nowTime = nowDate.getTime();
		long lastUpdateTime = lastUpdateDate.getTime();
		long interval = nowTime - lastUpdateTime;
		if (interval < ROOM_REFRESH_TIME) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	protected RoomListParams request(int start, int count) {
		RoomListParams roomListParams = new RoomListParams();
		roomListParams.setListType(1);
		roomListParams.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		// Only the page number comes from start and count: start 20 with count 10 gives page 3.
		roomListParams.setPage(start / count + 1);
		roomListParams.setSessionToken(AccountManager.getInstance().getToken());
		return roomListParams;
	}

	// Types 0 and 1 set lastUpdateDate, which drives shouldRefresh. Type 1 replaces the rows, type
	// 2 appends them and advances pageIndex, and type 3 only shows the current time.
	@Override
	public void onDataLoadFinished(List dataList, int loadType) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadType) {
		case 2: {
			// 加载更多
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			pageIndex++;
			break;
		}
		case 1: {
			// 刷新
			lastUpdateDate = new Date();
			String lastupdateString = dateFormat.format(lastUpdateDate);
			listFragment.finishRefresh(lastupdateString);
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(dataList);
			break;
		}
		case 3: {
			// 未到刷新间隔,只更新时间
			String lastupdateString = dateFormat.format(new Date());
			listFragment.finishRefresh(lastupdateString);
			break;
		}
		case 0: {
			// 初次加载
			showListFragment();
			listAdapter.appendToList(dataList);
			lastUpdateDate = new Date();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDataLoadFailed(int errorCode, int loadType) {
		switch (loadType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 3:
			listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
					.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
			break;
		case 2:
			listFragment.finishLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		fragmentView = layoutInflater.inflate(R.layout.list_private_content_fragment, null);
		this.listAdapter = getContentAdapter();
		this.listFragment = new ESListFragment(listAdapter, this, this);
		this.failedFragment = new ESLoadingFailedFragment(this, this);
		// 朋友列表
		roomData = new ESPrivateChatFriendsFragment$ESFriendsData(this, getActivity());
		roomData.setDataRequestListener(this);
		// An empty loader starts a type 0 load behind the loading screen. Otherwise the list shows
		// at once, and a full refresh runs if one is due.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		RelativeLayout search_layout = (RelativeLayout) fragmentView.findViewById(R.id.es_search_layout);
		search_edit = (EditText) fragmentView.findViewById(R.id.search_edit);
		close_search_layout = (RelativeLayout) fragmentView.findViewById(R.id.close_search_layout);
		search_edit_layout = (RelativeLayout) fragmentView.findViewById(R.id.search_edit_layout);
		record_close=(ImageView) fragmentView.findViewById(R.id.record_close);
		record_close.setOnClickListener(new ESPrivateChatFriendsFragment$ClearSearchOnClick(this));
		// 添加监听器
		search_edit.addTextChangedListener(new ESPrivateChatFriendsFragment$SearchTextWatcher(this));
		// OpenSearchOnClick casts this tag to Integer, so it must be set before any tap.
		search_layout.setTag(0);
		search_layout.setOnClickListener(new ESPrivateChatFriendsFragment$OpenSearchOnClick(this));
		return fragmentView;
	}

	// Shows a new list fragment around the current roomAdapter; listAdapter still holds the
	// earlier adapter.
	final void showSearchFragment() {
		listFragment = null;
		listFragment = new ESListFragment(roomAdapter, this, this);
		showListFragment();
	}

	public void showLoadingView() {
		progressdialog = ProgressHUD.create(getActivity(), getString(R.string.es_loading), true, true, false,
				new ESPrivateChatFriendsFragment$LoadingCancelListener(this));
	}
}
