/*
 * Shows a catalog's live rooms as a paged two-per-row grid under a list header that holds an
 * auto-rotating activities banner and a list of recommended anchors. The room list goes through a
 * PagedDataLoader, with load types 0 (first load), 1 (refresh and reset), 2 (load more) and 3 (a
 * refresh that keeps the data). Its callbacks append, replace or leave the adapter data and swap
 * the content area between the loading, failed, list and no-data panes. The banner and anchor
 * header are fetched by separate asynchronous requests. Their callbacks fill mActivitiesInfoList,
 * recommendAnchorList, mUserRoomCatalogList and mArrayList. Rooms whose user is already a
 * recommended anchor are filtered out of every room batch.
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
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.ActivitiesRequest;
import com.sy.app.data.request.RecommendAnchorRequest;
import com.sy.app.data.request.RoomListRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "SimpleDateFormat", "InflateParams"})
public class TTLOLSquareFragment extends TTContentFragment
		implements DataLoadListener,
		ESListFragment.ESListFragmentListener, TTFragment
{
	// 0 means no city is picked; only then is the recommended header shown and used to filter
	// rooms.
	private int mCityId = 0;
	// Time of the last successful load; stays null until one arrives, which makes shouldRefresh
	// return true.
	private Date lastUpdateDate = null;
	// Number of pages loaded after the first: reset to 0 on refresh, incremented only when a
	// load-more batch arrives.
	private volatile int pageIndex = 0;
	private PagedDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = null;
	// Flat list of every recommended anchor across all parts, used by getListData to drop
	// duplicates.
	ArrayList recommendAnchorList = new ArrayList();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ArrayList mActivitiesInfoList = new ArrayList();
	// Stays false until the banner task's first run, so that run only schedules the next tick;
	// after that it is never reset.
	boolean cunhuan = false;
	Handler mHandler = new Handler();
	// One entry per recommended part, kept at the same index as that part's row list in
	// mArrayList.
	ArrayList mUserRoomCatalogList = new ArrayList();
	// Per part, a list of maps holding each anchor under the key "content".
	ArrayList mArrayList = new ArrayList();
	ViewPager mViewPager;
	ViewGroup groupIconImageViewList;
	private ESUserRoomListViewAdapter mListViewAdapter;
	Runnable switchTask;
	private View mheadView;
	private ListView mRoomPart;
	// Static, so the next banner page index is shared by every instance of this fragment and
	// survives re-creation.
	static int page_id = 1;

	// Same 15-second value that shouldRefresh compares against as a literal.
	public static final int ROOM_REFRESH_TIME = 15000;

	// Page size used by onLoadMore's bounds check; the requests themselves pass a literal 20.
	private static final int COUNTPERPAGE = 20;

	// Drops list rooms whose user already appears among the recommended anchors, comparing every
	// pair. With no recommended anchors, or with a city picked (the header that shows them is out
	// of the list then), the list is returned unchanged.
	private List getListData(List paramList) {
		if (mCityId == 0 && this.recommendAnchorList.size() > 0) {
			LinkedList localLinkedList = new LinkedList();
			for (int i = 0; i < paramList.size(); i++) {
				int j = 0;
				TTUserRoomInfo localTTUserRoomInfo1 = (TTUserRoomInfo) paramList
						.get(i);
				for (int k = 0; k < this.recommendAnchorList.size(); k++) {
					TTUserRoomInfo localTTUserRoomInfo2 = (TTUserRoomInfo) this.recommendAnchorList
							.get(k);
					if (localTTUserRoomInfo1.getUserId() == localTTUserRoomInfo2.getUserId())
						j = 1;
				}
				if (j == 0)
					localLinkedList.add(localTTUserRoomInfo1);
			}
			paramList = localLinkedList;
		}
		return paramList;
	}
	// The header must be attached before the two requests go out, because their callbacks look up
	// views inside mheadView.
	private void initListHeadView() {
		this.mheadView = this.layoutInflater.inflate(
				R.layout.room_new_head_item, null);
		this.listFragment.setHeadView(this.mheadView);
		postRecommendAnchorData(false);
		View localView = this.layoutInflater.inflate(
				R.layout.tt_foot_view, null);
		this.listFragment.setBottomView(localView);
		initTopActivities();
	}
	// Builds one dot per activity, with the first one red; onPageSelected recolours them later.
	// The -2 values are WRAP_CONTENT.
	private void initPageGroupView() {
		try {
			if (this.groupIconImageViewList != null) {
				this.groupIconImageViewList.removeAllViews();
				for (int i = 0; i < this.mActivitiesInfoList.size(); i++) {
					ImageView localImageView = new ImageView(getActivity());
					localImageView.setPadding(0, 0, 10, 0);
					LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
							-2, -2);
					localImageView.setLayoutParams(localLayoutParams);
					if (i == 0)
						localImageView
								.setImageResource(R.drawable.img_red_point);
					else
						localImageView
								.setImageResource(R.drawable.img_white_point);
					this.groupIconImageViewList.addView(localImageView);
				}
			} 
		} catch (Exception localException) {
		}
	}
	// Rebuilds the anchor adapter from the current part and row lists, so it shows whatever the
	// last anchor response left in them.
	final void initRecommendView(boolean paramBoolean) {
		this.mRoomPart = ((ListView) this.mheadView.findViewById(R.id.list_view));
		this.mListViewAdapter = new ESUserRoomListViewAdapter(this.mArrayList,
				this.mUserRoomCatalogList, getActivity());
		this.mRoomPart.setAdapter(this.mListViewAdapter);
	}

	private void initStartSwitchPagerView() {
		// An existing task is stopped here, after which a fresh one is built and started once
		// stopSwitchPage has cleared the field.
		if (this.switchTask != null)
			stopSwitchPage();
		if (this.switchTask == null) {
			this.switchTask = new Runnable() {
				public void run() {
					if (TTLOLSquareFragment.this.mActivitiesInfoList.size() == 0)
						return;
					if (cunhuan) {
						// The pager holds the activities plus one padding page at each end, so
						// indices run from 0 to size + 1. With 3 activities, page_id cycles 1, 2,
						// 3, 4, 2, 3, 4, and landing on 4 makes onPageSelected jump to the
						// matching real page 1.
						page_id = (page_id - 2) % mActivitiesInfoList.size() + 2;
						mViewPager.setCurrentItem(page_id);
						page_id++;
					}
					cunhuan = true;
					mHandler.postDelayed(switchTask, 5000L);
				}
			};
			this.switchTask.run();
		}
	}

	// Asks for type-1 activities; the response reaches onReceiveActivitiesMsg only if it parses as
	// JSON.
	private void initTopActivities() {
		ActivitiesRequest localActivitiesRequest = new ActivitiesRequest();
		localActivitiesRequest.setType(1);
		GalHttpRequest localGalHttpRequest = GalHttpRequest
				.requestWithURL(getActivity(), localActivitiesRequest.getUrl());
		localGalHttpRequest.setPostJsonValueForKey(localActivitiesRequest.getPostJson());
		localGalHttpRequest
				.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
					public void textLoaded(String arg1) {
						try {
							JSONObject localJSONObject = new JSONObject(arg1);
							onReceiveActivitiesMsg(localJSONObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	// The pager and dot container are looked up even when there are no activities, so
	// onPageSelected finds the dot group once the banner does get data.
	private void initViewPage() {
		try {
			this.mViewPager = ((ViewPager) this.mheadView.findViewById(R.id.viewPager));

			this.groupIconImageViewList = ((ViewGroup) this.mheadView
					.findViewById(R.id.es_page_icon_view));

			if ((this.mActivitiesInfoList == null)
					|| (this.mActivitiesInfoList.size() <= 0))
				return;

			((RelativeLayout) this.mheadView.findViewById(R.id.viewpager_layout))
					.setVisibility(View.VISIBLE);
			TTActivitiesViewPageAdapter localESActivitiesViewPageAdapter = new TTActivitiesViewPageAdapter(
					getActivity(), this.mActivitiesInfoList);


			// Starting at page 1 lands on the first real activity, since page 0 is a padding page.
			this.mViewPager.setAdapter(localESActivitiesViewPageAdapter);
			this.mViewPager.setOnPageChangeListener(this.listener);
			this.mViewPager.setCurrentItem(1);
			((RelativeLayout) this.mheadView.findViewById(R.id.viewpager_layout))
					.setVisibility(View.VISIBLE);
			// Restarts the rotation each time new activities arrive, because
			// initStartSwitchPagerView stops any running task first.
			initStartSwitchPagerView();
		} catch (Exception localException) {
		}
	}

	// onCreateView reads the "catalogInfo" argument, so the fragment must be built here or
	// getArguments returns null.
	public static TTLOLSquareFragment newInstance(TTCatalogInfo paramESCatalogInfo) {
		TTLOLSquareFragment localTTLOLSquareFragment = new TTLOLSquareFragment();
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("catalogInfo", paramESCatalogInfo);
		localTTLOLSquareFragment.setArguments(localBundle);
		return localTTLOLSquareFragment;
	}

	// Acts only when the response tag is 0; a response with no activities leaves the banner as it
	// was.
	final void onReceiveActivitiesMsg(JSONObject paramJSONObject) {
		if ((paramJSONObject != null)
				&& (JsonWrapper.getTag(paramJSONObject) == 0)) {
			this.mActivitiesInfoList.clear();
			this.mActivitiesInfoList = AppJsonParser
					.parseActivityList(paramJSONObject);
			if (this.mActivitiesInfoList.size() != 0) {
				initViewPage();
				initPageGroupView();
			}
		}
	}
	// Asks for the first 10 recommended anchors of this catalog, with user id 0.
	private void postRecommendAnchorData(final boolean paramBoolean) {
		RecommendAnchorRequest localRecommendAnchorRequest2 = new RecommendAnchorRequest();
		localRecommendAnchorRequest2.setPageStart(0);
		localRecommendAnchorRequest2.setPageCount(10);
		localRecommendAnchorRequest2.setMessageType(1);
		localRecommendAnchorRequest2.setUserId(0L);
		localRecommendAnchorRequest2.setCatalogId(this.catalogInfo.getCatalogId());
		GalHttpRequest localGalHttpRequest = GalHttpRequest
				.requestWithURL(getActivity(), localRecommendAnchorRequest2.getUrl());
		localGalHttpRequest.setPostJsonValueForKey(localRecommendAnchorRequest2
				.getPostJson());
		localGalHttpRequest
				.startAsynRequestString(new GalHttpLoadTextCallBack() {
					// The three lists are cleared together and refilled part by part. A
					// JSONException partway leaves them partly filled, and the adapter is rebuilt
					// from them anyway.
					private void onCheckReviewStateRequestMsg(JSONObject data, boolean flag) {
						if (data != null && JsonWrapper.getTag(data) == 0) {
							try {
								recommendAnchorList.clear();
								mUserRoomCatalogList.clear();
								mArrayList.clear();
								JSONArray jsonparlist = data.getJSONArray("partList");

								if (jsonparlist != null) {
									ESPartRoomInfo localESPartRoomInfo;
									int i12;
									for (int j = 0; j < jsonparlist
											.length(); j++) {
										JSONObject jsonobject = (JSONObject) jsonparlist
												.get(j);
										localESPartRoomInfo = new ESPartRoomInfo();

										localESPartRoomInfo
												.setPartId(jsonobject
														.getInt("partId"));
										localESPartRoomInfo
												.setPartName(jsonobject
														.getString("partName"));
										localESPartRoomInfo
												.setOnlineCount(jsonobject
														.getInt("onlineCount"));
										mUserRoomCatalogList
												.add(localESPartRoomInfo);

										JSONArray roomList = jsonobject
												.getJSONArray("roomList");

										ArrayList localArrayList = new ArrayList();
										if (roomList != null) {
											for (i12 = 0; i12 < roomList.length(); i12++) {
												HashMap localHashMap = new HashMap();
												JSONObject localJSONObject = (JSONObject) roomList
														.get(i12);
												TTUserRoomInfo localTTUserRoomInfo = new TTUserRoomInfo();
												AppJsonParser
														.parseUserRoomInfo(
																localJSONObject,
																localTTUserRoomInfo);
												// Rooms with user id 0 are skipped, so they never
												// reach the header or the duplicate filter.
												if (localTTUserRoomInfo
														.getUserId() != 0) {
													localHashMap
															.put("content",
																	localTTUserRoomInfo);
													localArrayList
															.add(localHashMap);

													recommendAnchorList
															.add(localTTUserRoomInfo);
												}
											}
										}
										mArrayList.add(localArrayList);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initRecommendView(flag);
					}

					@Override
					public void textLoaded(String text) {
						try {
							JSONObject localJSONObject = new JSONObject(text);
							onCheckReviewStateRequestMsg(localJSONObject,
									paramBoolean);
						} catch (JSONException localJSONException) {
							localJSONException.printStackTrace();
						}
					}

				});
	}

	// Adds a back-to-top button pinned to the bottom right (rules 12 and 11 are
	// ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT). It sits 10dp from the right and 60dp from the
	// bottom. Any failure, such as a root view that is not a RelativeLayout, is swallowed.
	public void addFeedbackButton() {
		try {
			ImageButton imagebutton = new ImageButton(getActivity());
			android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutparams.rightMargin = (int) (10F * ScreenMetrics.density);
			layoutparams.bottomMargin = (int) (60F * ScreenMetrics.density);
			layoutparams.addRule(12);
			layoutparams.addRule(11);
			imagebutton.setBackgroundResource(R.drawable.tt_back_to_top_btn);
			((RelativeLayout) fragmentView)
					.addView(imagebutton, layoutparams);

			imagebutton.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View view) {
							if (listFragment != null
									&& listFragment.getListView() != null)
								listFragment.getListView()
										.smoothScrollToPosition(0);
						}
					});
		} catch (Exception exception) {
		}
	}

	// The adapter is created in onCreateView before this is read, so listAdapter and roomAdapter
	// are one object.
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	// The catalog must be set before any request, since request() and postRecommendAnchorData read
	// its id.
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup,
			Bundle bundle) {
		setCatalogInfo((TTCatalogInfo) getArguments().getSerializable("catalogInfo"));
		roomAdapter = new ESRoomAdapter(this);
		this.layoutInflater = layoutInflater;
		fragmentView = layoutInflater.inflate(
				R.layout.tt_lol_show_fragment, null);
		
		listAdapter = getContentAdapter();
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);
		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		// With no cached data it shows the spinner and makes a type-0 request from offset 0.
		// Otherwise it shows the list at once and refreshes only when the data is 15 seconds old
		// or more.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * 20, 20));
		}
		else {
			
			showListFragment();
			if(shouldRefresh()){
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * 20, 20));

			}
		}
		// Runs after the list fragment exists, because it attaches the header and footer to it.
		initListHeadView();
		return fragmentView;
	}

	public void onDataLoadFailed(int errorcode, int type) {
		switch (type) {
			case 0:
				
				// Only a failed first load swaps in the error screen. Failures of other types
				// only stop the refresh or load-more indicator.
				showLoadingFailedFragment();
				onsetFailedTime();
				break;

			case 1:
			case 3:
				// Refresh failures show the time of the last good load, or the current time if
				// there was none.
				listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
						.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
				break;
			case 2:
				listFragment.finishLoadMore();
				break;

			default:
				
				break;
		}
		return;
	}

	// Example for load more: with pageIndex 1, a type-2 batch is appended and pageIndex becomes 2,
	// so the next load-more starts at offset 60.
	public void onDataLoadFinished(List list, int type) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (type) {
		 
			default:
				
				break;

			case 0:
				list = getListData(list);
				listAdapter.appendToList(list);
				lastUpdateDate = new Date();
				// Reached on each type-0 success, so the back-to-top button is added once per
				// first load.
				addFeedbackButton();
				showListFragment();
				
				break;

			case 1:
				// A null list view means the list fragment was never shown (for example, when the
				// first load failed). The rows are then added without clearing and the list is
				// shown.
				if (listFragment.getListView() == null) {
					
					showRefleshListFragment(list);
				}
				else {
					
					lastUpdateDate = new Date();
					String s = simpledateformat.format(lastUpdateDate);
					listFragment.finishRefresh(s);
					pageIndex = 0;
					
					listAdapter.clear();
					list = getListData(list);
					listAdapter.appendToList(list);
				}
				break;

			case 2:
				
				list = getListData(list);
				listAdapter.appendToList(list);
				listFragment.finishLoadMore();
				pageIndex++;
				break;

			// Type 3 ignores the returned rows and only closes the refresh indicator with the
			// current time.
			case 3:
				String s1 = simpledateformat.format(new Date());
				listFragment.finishRefresh(s1);
				break;
		}
	}
	public void onDestroy() {
		super.onDestroy();
	}
	public void onListViewItemClicked(int i) {
	}

	// Sets the refresh label once the list view exists, because finishRefresh and setRefreshTime
	// need the list fragment's view.
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String s = simpledateformat.format(lastUpdateDate);
			listFragment.setRefreshTime(s);
		}
	}
	// Example: with pageIndex 1, the next offset is 40. With 45 rooms in total, rooms 40 to 59 are
	// requested; with exactly 40, only the indicator is closed.
	public void onLoadMore() {
		if ((pageIndex + 1) * COUNTPERPAGE < roomData.getTotalData()) {
			roomData.asyncRequestData(2, request((pageIndex + 1) * 20, 20));
		}
		else {
			listFragment.finishLoadMore();
		}
	}
	// Stops the banner's timed callbacks while the fragment is not visible; onResume starts a
	// fresh task.
	public void onPause() {
		stopSwitchPage();
		super.onPause();

	}
	// Any running room request is stopped before the new one starts. A pull within 15 seconds of
	// the last load sends type 3, whose result leaves the list untouched.
	public void onRefresh() {
		initTopActivities();
		postRecommendAnchorData(true);
		roomData.stopRequest();
		int i = !shouldRefresh() ? 3 : 1;
		if (i == 1)
			pageIndex = 0;
		roomData.asyncRequestData(i, request(0, 20));

	}
	// Always does a full type-1 reload from offset 0, whatever the time since the last update.
	public void onRefreshAll()
	{
		initTopActivities();
		postRecommendAnchorData(true);
		roomData.stopRequest();
		pageIndex = 0;
		roomData.asyncRequestData(1, request(pageIndex, 20));
	}

	// Reattaches the listener that onStop removed and lets the loader retry a first load that
	// onStop interrupted.
	public void onResume() {
		super.onResume();
		if (roomData != null) {
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
		initStartSwitchPagerView();
	}

	
	// Detaches this fragment so a response arriving after the stop is not delivered to it; it
	// assumes onCreateView has already created roomData.
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}
	// Stamps the failed pane with the current time; showListFragment also calls it, so the stamp
	// is refreshed whenever the list is shown.
	public void onsetFailedTime() {
		Date date = new Date();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd HH:mm:ss");
		String s = simpledateformat.format(date);
		failedFragment.setFailedTime(s);
	}
	// Parameters are start offset and count. The city and catalog are read at call time, so a city
	// change affects only later requests.
	protected RoomListRequest request(int i, int j) {
		RoomListRequest roomlistrequest2 = new RoomListRequest();
		roomlistrequest2.setPageStart(i);
		roomlistrequest2.setPageCount(j);
		roomlistrequest2.setCityId(mCityId);
		roomlistrequest2.setCatalogId(catalogInfo.getCatalogId());
		return roomlistrequest2;
	}

	// Before the header exists, the city is only stored; requests and getListData still use it.
	public void setCityId(int i) {
		mCityId = i;
		// City 0 shows the header; any other city takes it out of the list.
		if (mheadView != null) {
			if (mCityId == 0) {
				mheadView.setVisibility(View.VISIBLE);
				listFragment.replaceHeadView(mheadView);
			} else {
				mheadView.setVisibility(View.GONE);
				listFragment.removeHeaderView();
			}
		}
	}

	// True when nothing has loaded yet or at least 15000 ms have passed since the last successful
	// load.
	public boolean shouldRefresh() {
		return lastUpdateDate == null
				|| (new Date().getTime() - lastUpdateDate.getTime()) >= 15000L;
	}

	// The adapter counts rows, so a count of 0 means no rooms at all. The no-data pane replaces
	// content_layout through the parent's fragment manager, while the list goes into
	// lol_content_layout through the child manager. Allowing state loss lets this run from load
	// callbacks after state is saved.
	public void showListFragment() {
		try {
			if (fragmentView != null
					&& fragmentView
							.findViewById(R.id.lol_content_layout) != null) {
				if (listAdapter != null && listAdapter.getCount() == 0) {
					String s = getActivity().getString(
							R.string.es_no_dota);
					ESloadingNoDataFragment eslodingnodatafragment = ESloadingNoDataFragment
							.newInstance(s, 0);
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.content_layout,
									eslodingnodatafragment)
							.commitAllowingStateLoss();
					
				} 
				else {
					getChildFragmentManager()
							.beginTransaction()
							.replace(R.id.lol_content_layout,
									listFragment)
							.commitAllowingStateLoss();
				}
				onsetFailedTime();
			}
		} catch (Exception ex) {
			
		}

	}

	// Shown only for a failed type-0 load; does nothing if the view has not been inflated.
	public void showLoadingFailedFragment() {
		try {
			if (fragmentView != null
					&& fragmentView
							.findViewById(R.id.lol_content_layout) != null) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.lol_content_layout,
								failedFragment)
						.commitAllowingStateLoss();
			}
		} catch (Exception exception) {
			
		}

	}

	// Puts a fresh loading pane in the content area each time it is called.
	public void showLoadingFragment() {
		try {
			if (fragmentView != null
					&& fragmentView
							.findViewById(R.id.lol_content_layout) != null) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.lol_content_layout,
								new ESLoadingFragment())
						.commitAllowingStateLoss();
			}
		} catch (Exception exception) {

		}
	}
	// Adapter for the room grid: mList holds the rooms, and each row shows two of them.
	class ESRoomAdapter extends ItemListAdapter {
		protected static final int CHAT_ROOM = 2;
		final TTLOLSquareFragment owner;
 
		public ESRoomAdapter(TTLOLSquareFragment owner) {
			this.owner = owner;
		}
		// each row shows two rooms side by side
		public int getCount() {
			return ((2 - 1) + mList
					.size()) / 2;
		}
		/**
		 * Takes an item index into mList, not a row index.
		 */
		public TTUserInfo getUserInfo(int i) {
			TTUserRoomInfo roominfo = (TTUserRoomInfo) mList
					.get(i);
			return roominfo;
		}
		public TTUserRoomInfo getUserRoomInfo(int i) {
			return (TTUserRoomInfo) mList.get(i);
		}
		/**
		 * Row i shows items 2i and 2i+1. Example: with 5 rooms there are 3 rows, and row 2 shows
		 * item 4 with the right cell INVISIBLE, so the left card keeps its width.
		 */
		public View getView(int i, View view, ViewGroup viewgroup) {

			TTUserRoomInfo ttuserroominfo = null;

			TTUserRoomInfo ttuserroominfo1 = null;

			if (2 * i < mList.size()) {
				ttuserroominfo = (TTUserRoomInfo) mList
						.get(i * 2);

			}
			if (1 + 2 * i < mList.size()) {
				ttuserroominfo1 = (TTUserRoomInfo) mList
						.get(1 + 2 * i);
			}
			RoomViewHolder roomviewholder;
			RelativeLayout relativelayout;
			RelativeLayout relativelayout1;

			if (view == null) {
				roomviewholder = new RoomViewHolder();
				view = ((TTLOLSquareFragment) owner).layoutInflater.inflate(R.layout.room_new_item, null);
				relativelayout = (RelativeLayout) view.findViewById(R.id.roomitem2_1);
				roomviewholder.roomImage1 = (ImageView) relativelayout
						.findViewById(R.id.room_image);
				roomviewholder.anchorImage1 = relativelayout
						.findViewById(R.id.click_area);
				roomviewholder.anchorNickName1 = (TextView) relativelayout
						.findViewById(R.id.room_name);
				roomviewholder.roomNum1 = (TextView) relativelayout
						.findViewById(R.id.room_mem_count);
				roomviewholder.weekStar1 = (ImageView) relativelayout
						.findViewById(R.id.gift_week_star);

				relativelayout1 = (RelativeLayout) view
						.findViewById(R.id.roomitem2_2);
				roomviewholder.roomImage2 = (ImageView) relativelayout1
						.findViewById(R.id.room_image);
				roomviewholder.anchorImage2 = relativelayout1
						.findViewById(R.id.click_area);
				roomviewholder.anchorNickName2 = (TextView) relativelayout1
						.findViewById(R.id.room_name);
				roomviewholder.roomNum2 = (TextView) relativelayout1
						.findViewById(R.id.room_mem_count);
				roomviewholder.weekStar2 = (ImageView) relativelayout1
						.findViewById(R.id.gift_week_star);
				// Each card is half the screen width less 15dp, with a 4:3 ratio. For example, at
				// 1080 px and density 3 the card is 517 by 387. Sizing happens only on first
				// inflation, so recycled rows keep it.
				int j = (int) ((ScreenMetrics.screenWidth - 15F * ScreenMetrics.density) / 2F);
				int j1 = (3 * j) / 4;
				LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) relativelayout
						.findViewById(R.id.click_area).getLayoutParams();
				layoutparams.width = j;
				layoutparams.height = j1;
				relativelayout.findViewById(R.id.click_area).setLayoutParams(
						layoutparams);
				LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams) relativelayout1
						.findViewById(R.id.click_area).getLayoutParams();
				layoutparams1.width = j;
				layoutparams1.height = j1;
				relativelayout1.findViewById(R.id.click_area).setLayoutParams(
						layoutparams1);
				view.setTag(roomviewholder);
			}
			else {
				roomviewholder = (RoomViewHolder) view.getTag();
			}

			View rooms = (View) view
					.findViewById(R.id.room_new_title_layout);
			// Only the first row shows the section title, so recycled rows must hide it
			// explicitly.
			if (i == 0) {
				rooms.setVisibility(View.VISIBLE);
			} else {
				rooms.setVisibility(View.GONE);
			}

			if (ttuserroominfo != null) {
				((RelativeLayout) view.findViewById(R.id.roomitem2_1))
						.setVisibility(View.VISIBLE);
				// The click handlers read the room from the view's tag, so re-tagging on each bind
				// makes a recycled cell open its current room.
				roomviewholder.anchorImage1.setTag(ttuserroominfo);
				owner.imageLoader.displayImage(ttuserroominfo.getPoster_272_url(),
						roomviewholder.roomImage1, AccountManager.getInstance().getImageOptions(),
						null);
				if (ttuserroominfo.getIsWeekly() != 0) {
					roomviewholder.weekStar1.setVisibility(View.VISIBLE);
				}
				else {
					roomviewholder.weekStar1.setVisibility(View.GONE);
				}
				roomviewholder.anchorImage1.setClickable(true);
				roomviewholder.anchorImage1
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								CommonUtils.enterChatRoom((TTUserRoomInfo) view
										.getTag(), owner.getActivity(), 0);
							}
						});
				roomviewholder.roomNum1.setText(String
						.valueOf(ttuserroominfo.getOnlineNum()));
				roomviewholder.anchorNickName1.setText(ttuserroominfo
						.getNickname());
			}
			else {
				((RelativeLayout) view.findViewById(R.id.roomitem2_1))
						.setVisibility(View.INVISIBLE);
			}
			if (ttuserroominfo1 != null) {
				((RelativeLayout) view.findViewById(R.id.roomitem2_2))
						.setVisibility(View.VISIBLE);
				roomviewholder.anchorImage2.setTag(ttuserroominfo1);
				owner.imageLoader.displayImage(ttuserroominfo1.getPoster_272_url(),
						roomviewholder.roomImage2,
						AccountManager.getInstance().getImageOptions(), null);
				if (ttuserroominfo1.getIsWeekly() != 0) {
					roomviewholder.weekStar2.setVisibility(View.VISIBLE);
				} 
				else {
					roomviewholder.weekStar2.setVisibility(View.GONE);
				}
				roomviewholder.anchorImage2.setClickable(true);
				roomviewholder.anchorImage2
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								CommonUtils.enterChatRoom((TTUserRoomInfo) view
										.getTag(), owner.getActivity(), 0);
							}
						});
				roomviewholder.roomNum2.setText(String
						.valueOf(ttuserroominfo1.getOnlineNum()));
				roomviewholder.anchorNickName2.setText(ttuserroominfo1
						.getNickname());

			} 
			else 
			{
				((RelativeLayout) view.findViewById(R.id.roomitem2_2))
						.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

	// Caches the views of one grid row; fields ending in 1 belong to the left cell and those
	// ending in 2 to the right.
	static class RoomViewHolder {

		public TextView anchorNickName1;

		public TextView anchorNickName2;

		public View anchorImage1;

		public View anchorImage2;

		public ImageView roomImage1;

		public ImageView roomImage2;

		public TextView roomNum1;

		public TextView roomNum2;

		public ImageView weekStar1;

		public ImageView weekStar2;
	}
	// Shared by the banner pager, which has one padding page at each end of the activities list.
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int i) {
			// the first and last pages are padding pages; jump back to the matching real page
			int target = i;
			if (i == 0) 
			{
				target = mActivitiesInfoList.size();
			} 
			else if (i == mActivitiesInfoList.size() + 1) 
			{
				target = 1;
			}
			if (i != target) 
			{
				mViewPager.setCurrentItem(target, false);
			}
			// Example: with 3 activities, selecting page 0 jumps to page 3 and lights dot 2;
			// selecting page 4 jumps to page 1 and lights dot 0.
			for (int j = 0; j < groupIconImageViewList.getChildCount(); j++) {
				ImageView localImageView = (ImageView) groupIconImageViewList.getChildAt(j);
				if (target - 1 == j)
					localImageView.setImageResource(R.drawable.img_red_point);
				else
					
					localImageView.setImageResource(R.drawable.img_white_point);
			}
		}

	};
	// Used when a type-1 result arrives before the list fragment is showing; it rebuilds the
	// anchor header from the current lists first.
	public void showRefleshListFragment(List paramList) {
		initRecommendView(false);
		// The rows go in first: showListFragment shows the no-data pane for an empty adapter.
		paramList = getListData(paramList);
		listAdapter.appendToList(paramList);
		showListFragment();
		lastUpdateDate = new Date();
	}

	// Clearing the field is what lets initStartSwitchPagerView build and start a new task; without
	// a task nothing is removed.
	public void stopSwitchPage() {	
		if ((this.mHandler != null) && (this.switchTask != null)) {
			this.mHandler.removeCallbacks(this.switchTask);
			this.switchTask = null;
		}
	}
}
