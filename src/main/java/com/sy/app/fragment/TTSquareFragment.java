/*
 * Shows the live-room square: a paged two-column room list under a header with an auto-rotating
 * activity carousel and recommended rooms grouped by part. onCreateView builds the child fragments
 * and a PagedDataLoader, requests the first room page, then through initListHeadView requests the
 * carousel and the recommendations; all replies arrive asynchronously. Each room request carries
 * an action type (0 first load, 1 refresh, 2 load more, 3 refresh within 15 seconds) that decides
 * how onDataLoadFinished merges the result. While no city is chosen, rooms of recommended anchors
 * are dropped from the main list. The carousel timer runs on mHandler, stopped in onPause and
 * restarted in onResume.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.ActivitiesRequest;
import com.sy.app.data.request.RecommendAnchorRequest;
import com.sy.app.data.request.RoomListRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESPartRoomInfo;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.ui.TTActivitiesViewPageAdapter;
import com.sy.app.ui.TTFragment;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的直播Fragment
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat", "InflateParams" })
public class TTSquareFragment extends TTContentFragment implements DataLoadListener,
		ESListFragment.ESListFragmentListener, TTFragment {
	// Static, so every instance of this fragment shares the carousel position that the timer
	// advances next.
	static int page_id = 1;// ViewPager索引

	// Rooms per page; every offset sent for the main list is a multiple of this value.
	private final int COUNTPERPAGE = 20;
	// Milliseconds, so 15 s: a pull-to-refresh sooner than this after the last list update is sent
	// as type 3, and its result is not applied.
	public final int ROOM_REFRESH_TIME = 1000 * 15;

	private int mCityId = 0;
	// Set when a page starts or replaces the list; it stays null until the first success, which
	// makes shouldRefresh return true.
	private Date lastUpdateDate = null;
	// Zero-based index of the last page appended. Refreshes reset it to 0 and only a successful
	// load-more advances it, so a failed load-more retries the same offset.
	private volatile int pageIndex = 0;

	private PagedDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = null;
	// Flat list of every recommended room. Each successful recommendation reply rebuilds it, and
	// getListData reads it to filter the main list.
	ArrayList recommendAnchorList = new ArrayList();

	private ESUserRoomListViewAdapter mListViewAdapter;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// ****************初始化ViewPage*****************
	ViewPager mViewPager;
	ArrayList mActivitiesInfoList = new ArrayList();// 活动列表

	ViewGroup groupIconImageViewList;// ViewPage的icon
	Runnable switchTask;// ViewPager定时器
	// False until the first timer run, which only schedules the next tick; it is never set back,
	// so a later restart advances the carousel on its first run.
	boolean cunhuan = false;
	Handler mHandler = new Handler();

	// 初始化View
	private View mheadView;// 头部View
	private ListView mRoomPart;// 官方推荐的listview

	ArrayList mUserRoomCatalogList = new ArrayList();// 官方推荐的分区列表
	// One entry per part, at the same index as that part in mUserRoomCatalogList; each entry is a
	// list of maps holding a room under the key "content".
	ArrayList mArrayList = new ArrayList();// 官方推荐的房间列表

	@Override
	public void setCityId(int cityId) {
		mCityId = cityId;
		// City 0 shows the header with the carousel and recommendations; any other city takes it
		// out of the list, since a hidden header still takes its full height there.
		if (mCityId == 0) {
			if (mheadView != null) {
				mheadView.setVisibility(View.VISIBLE);
				listFragment.replaceHeadView(mheadView);
			}
		} else {
			if (mheadView != null) {
				mheadView.setVisibility(View.GONE);
				listFragment.removeHeaderView();
			}
		}
	}

	/**
	 * 刷新列表过滤数据，去掉已在官方推荐中出现的主播
	 */
	private List getListData(List mList) {
		// Returns the same list when no recommendations are loaded or a city is picked, since the
		// header that shows them is out of the list then. Otherwise it returns a new list without
		// rooms whose user id matches a recommended anchor, at a cost of list size times
		// recommendation count.
		if (mCityId == 0 && recommendAnchorList.size() > 0) {
			List mTempList = new LinkedList();
			for (int i = 0; i < mList.size(); i++) {
				TTUserRoomInfo info = (TTUserRoomInfo) mList.get(i);
				boolean bFlage = false;
				for (int k = 0; k < recommendAnchorList.size(); k++) {
					if (info.getUserId() == ((TTUserRoomInfo) recommendAnchorList
							.get(k)).getUserId()) {
						bFlage = true;
					}
				}

				if (bFlage == false) {
					mTempList.add(info);
				}
			}
			return mTempList;
		} else {
			return mList;
		}
	}

	/**
	 * 初始化列表头文件 包括图片轮播图，官方推荐
	 */
	private void initListHeadView() {
		// Must run after listFragment is created in onCreateView. mheadView is set before the two
		// requests go out so that their replies can find the carousel and recommendation views in
		// it.
		mheadView = layoutInflater.inflate(R.layout.room_new_head_item, null);
		listFragment.setHeadView(mheadView);

		// 加载服务器上的官方推荐
		postRecommendAnchorData(false);

		// 添加bottom view
		View footView = layoutInflater.inflate(R.layout.tt_foot_view, null);
		listFragment.setBottomView(footView);

		// 请求活动接口
		initTopActivities();
	}

	/**
	 * 图片轮播下面的点
	 */
	private void initPageGroupView() {
		try {
			if (groupIconImageViewList != null) {
				groupIconImageViewList.removeAllViews();
				for (int i = 0; i < mActivitiesInfoList.size(); i++) {
					ImageView ig = new ImageView(getActivity());
					ig.setPadding(0, 0, 10, 0);
					LinearLayout.LayoutParams mm = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ig.setLayoutParams(mm);
					// The first dot is red because initViewPage opens on page 1, which shows the
					// first activity.
					if (i == 0) {
						ig.setImageResource(R.drawable.img_red_point);
					} else {
						ig.setImageResource(R.drawable.img_white_point);
					}
					groupIconImageViewList.addView(ig);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化官方推荐 适配器
	 */
	final void initRecommendView(boolean bFlage) {
		// Called after every recommendation reply that parses as JSON, so the header list gets a
		// fresh adapter over the shared lists each time.
		mRoomPart = (ListView) mheadView.findViewById(R.id.list_view);
		mListViewAdapter = new ESUserRoomListViewAdapter(mArrayList,
				mUserRoomCatalogList, getActivity());
		mRoomPart.setAdapter(mListViewAdapter);
	}

	// ----------------------------ViewPager切换Item---------------
	/**
	 * 开始滚动
	 */
	private void initStartSwitchPagerView() {
		// Stopping first removes any pending tick, so only one timer chain posts to mHandler at a
		// time.
		if (switchTask != null) {
			stopSwitchPage();// 先停止
		}
		if (switchTask == null) {
			switchTask = new Runnable() {

				@Override
				public void run() {
					// With no activities the task returns without rescheduling, so the chain ends
					// until the next start.
					if (mActivitiesInfoList.size() == 0) {
						return;
					}

					if (cunhuan == true) {
						// With 3 activities, page_id goes 1 to 4 and then cycles through 2 to 4, and
						// the wrap page 4 is handled by onPageSelected.
						page_id = (page_id - 2) % mActivitiesInfoList.size() + 2;
						mViewPager.setCurrentItem(page_id);
						page_id++;
					}
					cunhuan = true;

					// Reposts itself every 5 s until stopSwitchPage removes it.
					mHandler.postDelayed(switchTask, 5000);

				}
			};
			// Runs the first tick at once on the calling thread.
			switchTask.run();
		}
	}

	/**
	 * ***********************图片轮播请求**************************
	 */
	private void initTopActivities() {
		ActivitiesRequest mActivitiesRequest = new ActivitiesRequest();
		mActivitiesRequest.setType(1);
		GalHttpRequest mActivitiesHttp = GalHttpRequest
				.requestWithURL(getActivity(),
						mActivitiesRequest.getUrl());
		mActivitiesHttp.setPostJsonValueForKey(mActivitiesRequest.getPostJson());
		// The reply text is parsed as JSON; malformed text is only logged, and the current
		// carousel stays.
		mActivitiesHttp.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				try {
					JSONObject mJSONObject = new JSONObject(text);
					onReceiveActivitiesMsg(mJSONObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * *****************图片轮播处理**********************
	 */
	private void initViewPage() {
		try {
			mViewPager = (ViewPager) mheadView.findViewById(R.id.viewPager);
			groupIconImageViewList = (ViewGroup) mheadView
					.findViewById(R.id.es_page_icon_view);
			// An empty activity list leaves the carousel layout untouched, and no timer is
			// started.
			if (mActivitiesInfoList != null && mActivitiesInfoList.size() > 0) {
				((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
						.setVisibility(View.VISIBLE);
				TTActivitiesViewPageAdapter mActivitiesViewPageAdapter = new TTActivitiesViewPageAdapter(
						getActivity(), mActivitiesInfoList);
				mViewPager.setAdapter(mActivitiesViewPageAdapter);
				mViewPager.setOnPageChangeListener(listener);
				// Page 0 is the wrap copy handled by onPageSelected, so the first real activity is
				// page 1.
				mViewPager.setCurrentItem(1);
				((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
						.setVisibility(View.VISIBLE);
				// Restarts the timer, since a refresh can rebuild the adapter while a chain is
				// already running.
				initStartSwitchPagerView();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	public static TTSquareFragment newInstance(TTCatalogInfo catalogInfo) {
		// The catalog travels in the arguments bundle so onCreateView can read it back; request
		// and postRecommendAnchorData both need it.
		TTSquareFragment fragment = new TTSquareFragment();
		Bundle args = new Bundle();
		args.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: catalogInfo must be set before any request is built, and roomAdapter must
		// exist before getContentAdapter returns it.
		setCatalogInfo((TTCatalogInfo) getArguments().getSerializable(
				"catalogInfo"));
		roomAdapter = new ESRoomAdapter(this);
		layoutInflater = inflater;
		fragmentView = this.layoutInflater.inflate(R.layout.tt_show_fragment,
				null);
		listAdapter = getContentAdapter();

		// listFragment must exist before initListHeadView, which attaches the header and footer
		// views to it.
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);

		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		// An empty loader shows the loading screen and asks for the first page as type 0.
		// Otherwise the list is shown and refreshed as type 1, but only when shouldRefresh allows
		// it.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (this.shouldRefresh()) {
				this.pageIndex = 0;
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}

		initListHeadView();
		return fragmentView;
	}

	@Override
	public void onDataLoadFailed(int reason, int requestType) {
		// The request type tells which UI action to end; only a failed first load swaps in the
		// failure screen.
		switch (requestType) {
		case 0:
			this.showLoadingFailedFragment();
			this.onsetFailedTime();
			break;
		case 1:
		case 3:
			// Shows the time of the last successful update, or the current time if nothing has
			// succeeded yet.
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
	public void onDataLoadFinished(List list, int actionType) {
		List mList = null;
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (actionType) {
		// First load: appends the filtered page, records the update time and swaps the loading
		// screen for the list.
		case 0:
			mList = this.getListData(list);
			listAdapter.appendToList(mList);
			lastUpdateDate = new Date();
			this.showListFragment();
			// Adds the back-to-top button; this runs on each type 0 result.
			this.addFeedbackButton();
			if (listAdapter.getCount() == 0) {
				listFragment.bShowNodataView(true);
			} else {
				listFragment.bShowNodataView(false);
			}
			break;
		case 1:
			// With no list view yet, showRefleshListFragment builds the list screen instead of
			// clearing an adapter that has not been shown.
			if (listFragment.getListView() == null) {
				this.showRefleshListFragment(list);
			} else {
				lastUpdateDate = new Date();
				String time = formater.format(lastUpdateDate);
				listFragment.finishRefresh(time);
				// The list is replaced, so paging restarts from the first page.
				pageIndex = 0;
				listAdapter.clear();
				mList = this.getListData(list);
				listAdapter.appendToList(mList);
				if (listAdapter.getCount() == 0) {
					listFragment.bShowNodataView(true);
				} else {
					listFragment.bShowNodataView(false);
				}
			}
			break;
		// Load more: appends the next page and advances pageIndex, so the following onLoadMore
		// asks for offset (pageIndex + 1) * 20.
		case 2:
			mList = this.getListData(list);
			listAdapter.appendToList(mList);
			listFragment.finishLoadMore();
			pageIndex++;
			if (listAdapter.getCount() == 0) {
				listFragment.bShowNodataView(true);
			} else {
				listFragment.bShowNodataView(false);
			}
			break;
		// Refresh within the 15 s window: the returned page is ignored, and only the refresh
		// indicator is closed.
		case 3:
			String time = formater.format(new Date());
			listFragment.finishRefresh(time);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int index) {
	}

	@Override
	public void onLoadMore() {
		// Stops once the next offset reaches the server total. The next offset is (pageIndex +
		// 1) * 20, so 20 after the first page.
		if ((pageIndex + 1) * COUNTPERPAGE < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		stopSwitchPage();
		super.onPause();
	}

	@Override
	public void onRefresh() {
		initTopActivities();
		postRecommendAnchorData(true);
		// The loader's running request is stopped before the refresh request is issued.
		roomData.stopRequest();
		int type = 1;
		// Example: a last update 10 s ago gives type 3, so the request still goes out, but
		// onDataLoadFinished keeps the current rows.
		if (!this.shouldRefresh()) {
			type = 3;
		}
		// Only a real refresh resets paging; type 3 leaves pageIndex alone, so load-more keeps its
		// place.
		if (type == 1)
			pageIndex = 0;
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
	}

	@Override
	public void onRefreshAll() {
		initTopActivities();
		postRecommendAnchorData(true);
		roomData.stopRequest();
		// Unlike onRefresh, this always replaces the list as type 1 and ignores the 15 s window;
		// with pageIndex at 0 the offset is 0.
		pageIndex = 0;
		int type = 1;
		roomData.asyncRequestData(type, request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (roomData != null) {
			// Re-registers the listener that onStop cleared.
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
		// Restarts the carousel that onPause stopped; with no activities loaded, the first tick
		// returns at once.
		initStartSwitchPagerView();
	}

	@Override
	public void onStop() {
		roomData.stopRequest();
		// Detaching the listener keeps loader callbacks from reaching the fragment while it is
		// stopped.
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	public void onsetFailedTime() {
		Date date = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		String time = formater.format(date);
		failedFragment.setFailedTime(time);
	}

	// ps is the row offset and pc the row count. City and catalog come from the fragment's current
	// state, so a city change takes effect on the next request.
	protected RoomListRequest request(int ps, int pc) {
		RoomListRequest req = new RoomListRequest();
		req.setPageStart(ps);
		req.setPageCount(pc);
		req.setCityId(mCityId);
		req.setMessageType(1);
		req.setUserId(0L);
		req.setCatalogId(catalogInfo.getCatalogId());
		return req;
	}

	// True when nothing has loaded yet or the last update is at least ROOM_REFRESH_TIME old; for
	// example, 15000 ms since lastUpdateDate returns true and 14999 returns false.
	public boolean shouldRefresh() {
		if (lastUpdateDate == null) {
			return true;
		}
		Date currentDate = new Date();
		long time = currentDate.getTime() - lastUpdateDate.getTime();
		if (time >= ROOM_REFRESH_TIME) {
			return true;
		}
		return false;
	}

	@Override
	public void showListFragment() {
		try {
			if (fragmentView != null
					&& fragmentView.findViewById(R.id.content_layout) != null) {
				// commitNow attaches the list fragment synchronously, unlike the loading and
				// failure screens, so callers can reach it right after this returns.
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.content_layout, listFragment)
						.commitNowAllowingStateLoss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		try {
			if (fragmentView != null
					&& fragmentView.findViewById(R.id.content_layout) != null) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.content_layout, failedFragment)
						.commitAllowingStateLoss();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void showLoadingFragment() {
		try {
			if (fragmentView != null
					&& fragmentView.findViewById(R.id.content_layout) != null) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.content_layout, new ESLoadingFragment())
						.commitAllowingStateLoss();
			}
		} catch (Exception e) {
		}
	}

	// Builds the recommendation adapter and shows the list for a refresh that arrived before the
	// list view existed; the filtered page is appended to whatever the adapter already holds.
	public void showRefleshListFragment(List list) {
		List mList = null;
		initRecommendView(false);
		this.showListFragment();
		mList = this.getListData(list);
		listAdapter.appendToList(mList);
		lastUpdateDate = new Date();
	}

	public void stopSwitchPage() {
		if (mHandler != null) {
			if (switchTask != null) {
				// Nulling the task lets initStartSwitchPagerView build a new chain on the next
				// start.
				mHandler.removeCallbacks(switchTask);
				switchTask = null;
			}

		}
	}

	@Override
	public void onListViewLoaded() {
		// Puts the last update time in the refresh header once the list view exists; before the
		// first success, nothing is set.
		if (lastUpdateDate != null) {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time = formater.format(lastUpdateDate);
			listFragment.setRefreshTime(time);
		}
	}

	/**
	 * 图片轮播请求回调封装
	 * 
	 * @param mJson2 服务器返回的json
	 */
	final void onReceiveActivitiesMsg(JSONObject mJson2) {
		if (mJson2 != null) {// 可以解析返回信息
			int state = JsonWrapper.getTag(mJson2);
			if (state == 0) {// 当返回状态码为0时，表示返回成功
				ArrayList parsedList = AppJsonParser
						.parseActivityList(mJson2);
				// An empty parsed list keeps the previous carousel and dots.
				if (parsedList.size() != 0) {
					mActivitiesInfoList.clear();
					mActivitiesInfoList = parsedList;
					initViewPage();
					initPageGroupView();
				}

			}

		}
	}

	/**
	 * 官方推荐请求
	 * 
	 * @param isRefresh 是否为刷新
	 */
	private void postRecommendAnchorData(final boolean isRefresh) {
		// Always asks for the first 10 entries of the current catalog;
		// onCheckReviewStateRequestMsg below parses the reply.
		RecommendAnchorRequest mRecommendAnchor = new RecommendAnchorRequest();
		mRecommendAnchor.setPageStart(0);// 第一页
		mRecommendAnchor.setPageCount(10);// 一页显示10条数据
		mRecommendAnchor.setMessageType(1);// 协议类型
		mRecommendAnchor.setUserId(0L);// 用户id

		mRecommendAnchor.setCatalogId(catalogInfo.getCatalogId());// catalogid

		GalHttpRequest mRecommendAnchorHttp = GalHttpRequest
				.requestWithURL(getActivity(),
						mRecommendAnchor.getUrl());
		mRecommendAnchorHttp.setPostJsonValueForKey(mRecommendAnchor.getPostJson());// 请求参数
		mRecommendAnchorHttp
				.startAsynRequestString(new GalHttpLoadTextCallBack() {
					@Override
					public void textLoaded(String text) {
						try {
							JSONObject mJSONObject = new JSONObject(text);
							onCheckReviewStateRequestMsg(mJSONObject, isRefresh);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					private void onCheckReviewStateRequestMsg(
							JSONObject jsonObject, boolean isRefresh) {
						if (jsonObject != null) {
							int state = JsonWrapper.getTag(jsonObject);
							try {
								if (state == 0) {// 当返回状态码为0时，表示返回成功
									// All three lists are cleared together on success, so
									// recommendAnchorList, mUserRoomCatalogList and mArrayList
									// describe the same reply; a JSON error part way leaves only
									// the parts read so far.
									recommendAnchorList.clear();
									mUserRoomCatalogList.clear();
									mArrayList.clear();
									JSONArray jsonArray = jsonObject
											.getJSONArray("partList");
									if (jsonArray != null) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject1 = (JSONObject) jsonArray
													.get(i);
											ESPartRoomInfo info = new ESPartRoomInfo();
											info.setPartId(jsonObject1
													.getInt("partId"));
											info.setPartName(jsonObject1
													.getString("partName"));
											info.setOnlineCount(jsonObject1
													.getInt("onlineCount"));
											mUserRoomCatalogList.add(info);
											JSONArray jsonArray1 = jsonObject1
													.getJSONArray("roomList");
											List<Map<String, TTUserRoomInfo>> list = new ArrayList<Map<String, TTUserRoomInfo>>();
											if (jsonArray1 != null) {
												for (int j = 0; j < jsonArray1
														.length(); j++) {
													Map<String, TTUserRoomInfo> map = new HashMap<String, TTUserRoomInfo>();
													JSONObject jsonObject2 = (JSONObject) jsonArray1
															.get(j);
													TTUserRoomInfo mRecommendAnchorInfo = new TTUserRoomInfo();
													AppJsonParser.parseUserRoomInfo(
															jsonObject2,
															mRecommendAnchorInfo);
													// Rooms with user id 0 are skipped, so they appear
													// neither in the header nor in the filter list.
													if (mRecommendAnchorInfo
															.getUserId() != 0) {
														map.put("content",
																mRecommendAnchorInfo);
														list.add(map);
														recommendAnchorList
																.add(mRecommendAnchorInfo);
													}
												}
											}

											// Added even when empty, which keeps mArrayList
											// index-aligned with mUserRoomCatalogList.
											mArrayList.add(list);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs outside the state check, so a reply with a nonzero state still
						// rebuilds the adapter over the lists as they stand.
						initRecommendView(isRefresh);
					}

				});
	}

	// Shows the main room list with two rooms per row: row n holds rooms 2n and 2n + 1 of mList.
	final class ESRoomAdapter extends ItemListAdapter {
		final TTSquareFragment fragment;

		public ESRoomAdapter(TTSquareFragment fragment) {
			this.fragment = fragment;
		}

		protected static final int CHAT_ROOM = 2;

		@Override
		public int getCount() {
			// Rounds up: 5 rooms give (5 + 1) / 2 = 3 rows, the last holding one room, and an
			// empty list gives 0.
			int index = mList.size() + 1;
			int n = index / 2;
			return n;
		}

		@SuppressWarnings("unused")
		public TTUserInfo getUserInfo(int position) {
			TTUserRoomInfo mUserRoomInfo = (TTUserRoomInfo) mList.get(position);
			return mUserRoomInfo;
		}

		@SuppressWarnings("unused")
		public TTUserRoomInfo getUserRoomInfo(int position) {
			TTUserRoomInfo mUserRoomInfo = (TTUserRoomInfo) mList.get(position);
			return mUserRoomInfo;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TTUserRoomInfo roominfo = null;
			TTUserRoomInfo roominfo2 = null;

			// Both indexes are bounds-checked because the last row may hold only one room.
			if (position * 2 < mList.size())
				roominfo = (TTUserRoomInfo) mList.get(position * 2);
			if (position * 2 + 1 < mList.size())
				roominfo2 = (TTUserRoomInfo) mList.get(position * 2 + 1);

			RoomViewHolder holder = null;
			// New rows look up their views once and size both image areas; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new RoomViewHolder();
				convertView = ((TTSquareFragment)fragment).layoutInflater.inflate(
						R.layout.room_new_item, null);

				RelativeLayout layout1 = (RelativeLayout) convertView
						.findViewById(R.id.roomitem2_1);
				holder.roomImage1 = (ImageView) layout1
						.findViewById(R.id.room_image);
				holder.anchorImage1 = layout1.findViewById(R.id.click_area);
				holder.anchorNickName1 = (TextView) layout1
						.findViewById(R.id.room_name);
				holder.roomNum1 = (TextView) layout1
						.findViewById(R.id.room_mem_count);
				holder.weekStar1 = (ImageView) layout1
						.findViewById(R.id.gift_week_star);

				RelativeLayout layout2 = (RelativeLayout) convertView
						.findViewById(R.id.roomitem2_2);
				holder.roomImage2 = (ImageView) layout2
						.findViewById(R.id.room_image);
				holder.anchorImage2 = layout2.findViewById(R.id.click_area);
				holder.anchorNickName2 = (TextView) layout2
						.findViewById(R.id.room_name);
				holder.roomNum2 = (TextView) layout2
						.findViewById(R.id.room_mem_count);
				holder.weekStar2 = (ImageView) layout2
						.findViewById(R.id.gift_week_star);

				// 按屏幕宽度计算每个房间图片区域的宽高，宽高比4:3
				int w = (int) ((ScreenMetrics.screenWidth - 15
						* ScreenMetrics.density) / 2.0f);
				// Example: a screen width of 1080 px at density 3 gives w = (1080 - 45) / 2 = 517
				// and h = 517 * 3 / 4 = 387.
				int h = w * 3 / 4;
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout1
						.findViewById(R.id.click_area)
						.getLayoutParams();
				p.width = w;
				p.height = h;
				layout1.findViewById(R.id.click_area)
						.setLayoutParams(p);

				p = (LinearLayout.LayoutParams) layout2
						.findViewById(R.id.click_area)
						.getLayoutParams();
				p.width = w;
				p.height = h;
				layout2.findViewById(R.id.click_area)
						.setLayoutParams(p);

				convertView.setTag(holder);
			} else {
				holder = (RoomViewHolder) convertView.getTag();
			}
			//直播列表的头
			View titleLayout = convertView
					.findViewById(R.id.room_new_title_layout);
			// Rows are recycled, so the title must be hidden explicitly on every row except the
			// first.
			if (position == 0) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			if (roominfo != null) {
				((RelativeLayout) convertView.findViewById(R.id.roomitem2_1))
						.setVisibility(View.VISIBLE);
				// The room is stored on the view and read back in onClick, so a recycled row opens
				// the room it shows now rather than the one it was first bound to.
				holder.anchorImage1.setTag(roominfo);
				((TTSquareFragment) fragment).imageLoader.displayImage(
						roominfo.getPoster_272_url(),
						holder.roomImage1,
						AccountManager.getInstance().getDisplayOptions());
				if (roominfo.getIsWeekly() != 0) {
					holder.weekStar1.setVisibility(View.VISIBLE);
				} else {
					holder.weekStar1.setVisibility(View.GONE);
				}
				holder.anchorImage1.setClickable(true);
				holder.anchorImage1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.enterChatRoom(
								(TTUserRoomInfo) v
										.getTag(),
								fragment.getActivity(), 0);
					}
				});

				holder.roomNum1.setText(String.valueOf(roominfo.getOnlineNum()));
				holder.anchorNickName1.setText(roominfo.getNickname());
			} else {
				((RelativeLayout) convertView.findViewById(R.id.roomitem2_1))
						.setVisibility(View.INVISIBLE);
			}
			// An absent room is made INVISIBLE rather than GONE, which keeps its slot's space, so
			// a lone last room stays in the left half.
			if (roominfo2 != null) {
				((RelativeLayout) convertView.findViewById(R.id.roomitem2_2))
						.setVisibility(View.VISIBLE);
				if (roominfo2.getIsWeekly() != 0) {
					holder.weekStar2.setVisibility(View.VISIBLE);
				} else {
					holder.weekStar2.setVisibility(View.GONE);
				}
				holder.anchorImage2.setTag(roominfo2);
				((TTSquareFragment) fragment).imageLoader.displayImage(
						roominfo2.getPoster_272_url(),
						holder.roomImage2,
						AccountManager.getInstance().getDisplayOptions());
				holder.anchorImage2.setClickable(true);
				holder.anchorImage2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.enterChatRoom(
								(TTUserRoomInfo) v
										.getTag(),
								fragment.getActivity(), 0);
					}
				});
				holder.roomNum2
						.setText(String.valueOf(roominfo2.getOnlineNum()));
				holder.anchorNickName2.setText(roominfo2.getNickname());
			} else {
				((RelativeLayout) convertView.findViewById(R.id.roomitem2_2))
						.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	// Adds a back-to-top button to the fragment's root, 10 dp from the right and 60 dp from the
	// bottom; if fragmentView is not a RelativeLayout, the cast throws and the catch ends the
	// call.
	public void addFeedbackButton() {
		try {
			ImageButton mTittleBackBtn = new ImageButton(this.getActivity());
			RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParam.rightMargin = (int) (10 * ScreenMetrics.density);
			mParam.bottomMargin = (int) (60 * ScreenMetrics.density);
			mParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mTittleBackBtn
					.setBackgroundResource(R.drawable.tt_back_to_top_btn);
			((RelativeLayout) fragmentView).addView(mTittleBackBtn, mParam);
			// Scrolls only when the list fragment already has a list view.
			mTittleBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listFragment != null
							&& listFragment.getListView() != null) {
						listFragment.getListView().smoothScrollToPosition(0);
					}
				}
			});
		} catch (Exception e) {
		}

	}

	// 翻页
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Pages 0 and size + 1 are wrap copies: with 3 activities, landing on 4 jumps to 1
			// without animation, and landing on 0 jumps to 3.
			int newIndex = index;
			if (index == 0) {
				newIndex = mActivitiesInfoList.size();
			} else if (index == mActivitiesInfoList.size() + 1) {
				newIndex = 1;
			}
			if (index != newIndex) {
				mViewPager.setCurrentItem(newIndex, false);
			}

			// Dot i turns red when it matches real page i + 1; for example, page 2 lights dot 1.
			for (int i = 0; i < groupIconImageViewList.getChildCount(); i++) {
				ImageView ig = (ImageView) groupIconImageViewList.getChildAt(i);
				if (newIndex - 1 == i) {
					ig.setImageResource(R.drawable.img_red_point);
				} else {
					ig.setImageResource(R.drawable.img_white_point);
				}
			}
		}
	};
}
