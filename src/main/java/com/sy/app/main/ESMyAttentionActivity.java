/*
 * Shows a screen whose fragment loads a paged list of TTUserRoomInfo entries for the logged-in
 * account and lets the user act on each row. The activity sets the title and places the fragment
 * in its container. The fragment drives a PagedDataLoader whose callbacks carry a type code: 0 for
 * the first load, 1 for a refresh that replaces the list, 2 for the next page, and 3 for a refresh
 * that only updates the shown time. Each request is built from the current user id and token, with
 * a page number taken from an offset. The adapter binds rows and, when a row's button is tapped,
 * posts an add-friend or English-corner request and reports the JSON status through toasts or the
 * button text.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.AddFriendParams;
import com.sy.app.data.request.EnglishCornerRequest;
import com.sy.app.data.request.RoomListRequest2;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lint's fragment-constructor check is suppressed because the nested fragment takes the activity
 * as a constructor argument.
 */
@SuppressLint("ValidFragment")
public class ESMyAttentionActivity extends FragmentActivity implements DataLoadListener{
	private ESMyAttentionFragment contentFragment;
    /**
     * Set to this in onCreate; the fragment and adapter use it as the Context for HTTP requests
     * and toasts, and to find the root view for the login dialog.
     */
    ESMyAttentionActivity mContext;
	
	/**
	 * Takes a View so it fits the shape of a click handler; it only finishes the activity.
	 */
	public void onBackClick(View v) {		
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored, as they have no no-argument constructor: this screen
        // builds its own again below.
        super.onCreate(null);
        // The layout must contain es_title_text and list_englishCorner_container, both looked up
        // below.
        setContentView(R.layout.es_discussiongroup);
        mContext = this;
        TextView titleView = (TextView)findViewById(R.id.es_title_text);
        titleView.setText(R.string.es_my_attention);
        contentFragment = null;
		// The activity is passed in so the fragment and its adapter can reach mContext.
		contentFragment = new ESMyAttentionFragment(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace swaps out whatever fragment the container already holds.
		ft.replace(R.id.list_englishCorner_container, contentFragment);
		ft.commit();
	
    }

    @Override
    public void onDataLoadFailed(int errorCode, int type) {
		// commitAllowingStateLoss lets this swap run even if the callback arrives after the
		// activity's state was saved.
		ESloadingNoDataFragment fragment = ESloadingNoDataFragment.newInstance(this.getResources().getString(R.string.es_no_discussion_group), 0);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.list_englishCorner_container, fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDataLoadFinished(List data, int type) {
		// Only an empty result changes the screen; a non-empty list leaves the container
		// unchanged.
		if (data.size() == 0)
		{
			ESloadingNoDataFragment fragment = ESloadingNoDataFragment.newInstance(this.getResources().getString(R.string.es_no_discussion_group), 0);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.list_englishCorner_container, fragment);
			ft.commitAllowingStateLoss();
		}
	}

	public static class ESMyAttentionFragment extends ESContentFragment implements
			DataLoadListener, ESListFragmentListener {

		/**
		 * Age limit in milliseconds after which shouldRefresh reports the data as stale.
		 */
		public static final int ROOM_REFRESH_TIME = 15000;
		private static final int COUNTPERPAGE = 10;
		/**
		 * Stamped by the first load and by type-1 refreshes; while null, shouldRefresh returns
		 * true.
		 */
		private Date lastUpdateDate = null;
		private PagedDataLoader roomData = null;
		private ESRoomAdapter roomAdapter = null;
		/**
		 * Zero-based index of the last page appended; load-more asks for pageIndex + 1.
		 */
		private volatile int pageIndex = 0;
		final ESMyAttentionActivity activity;
		public ESMyAttentionFragment(ESMyAttentionActivity esMyAttentionActivity) {
			super(null);
			this.activity = esMyAttentionActivity;
			// Built here so getContentAdapter can return it before any view exists.
			roomAdapter = new ESRoomAdapter(this);		
		}

		/**
		 * cornerId is the row's user id. Status 0 sets the view to the joined text and toasts
		 * success, 301005 calls tokenChanged, 100600 toasts the joined text, and a reply that does
		 * not parse toasts the failure text.
		 */
		public void addEnglishCornerRequest(final TextView view, final TTUserRoomInfo info) {
			EnglishCornerRequest params = new EnglishCornerRequest();
			params.setCornerId(info.getUserId());
			params.setUserId(AccountManager.getInstance().getUserInfo().getUserId());		
			GalHttpRequest request = GalHttpRequest.requestWithURL(
					activity.mContext, params.getUrl());
			request.setPostJsonValueForKey(params.getPostJson());
			request.startAsynRequestString(new GalHttpLoadTextCallBack() {
				@Override
				public void textLoaded(String text) {
					JSONObject json = null;
					// A parse error leaves json null, which leads to the failure toast below.
					try {
						json = new JSONObject(text);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						int status = JsonWrapper.getTag(json);
						if (status == 0) {
							view.setText(R.string.es_joined);
							CommonUtils.showToast(activity.mContext,
									getString(R.string.es_joined_success));
						} else if (status == 301005) {
							CommonUtils.tokenChanged(activity.mContext, null);
						} else if (status == 100600) {
							CommonUtils.showToast(activity.mContext,
									getString(R.string.es_joined));
						}
					} else {
						CommonUtils.showToast(activity.mContext,
								getString(R.string.es_addfriended_failed));
					}
				}
			});
		}

		@Override
		protected ItemListAdapter getContentAdapter() {

			return roomAdapter;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater,
				final ViewGroup container, final Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			// A new loader is made every time the view is created, and the fragment registers as
			// its listener before any request.
			roomData = new PagedDataLoader(getActivity());
			roomData.setDataRequestListener(this);
			/* 请求初始数据 */
			if (roomData.isEmpty()) {
				showLoadingFragment();
				// With pageIndex 0 the offset is 0, so request asks for page 0.
				roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			} else {
				showListFragment();
				if (shouldRefresh()) { // 需要刷新的话重新取最新数据
					pageIndex = 0;
					roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
				}
			}
			return view;
		}

		@Override
		public void onDataLoadFailed(int errorCode, int type) {
			// On failure, type 0 swaps in the no-data view, types 1 and 3 end the pull-refresh
			// stamped with the current time, and type 2 ends load-more.
			switch (type) {
			case 0:
				onFailed();
				break;
			case 1:
			case 3:
				listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date()));
				break;
			case 2:
				listFragment.finishLoadMore();
				break;
			default:
				break;
			}
		}

		public void onFailed() {
			ESloadingNoDataFragment fragment = ESloadingNoDataFragment.newInstance(this.getResources().getString(
					R.string.es_no_discussion_group), 0);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Replaces content_layout through the fragment's own manager, not the activity's list
			// container.
			ft.replace(R.id.content_layout, fragment);
			ft.commitAllowingStateLoss();
		}

		@Override
		public void onDataLoadFinished(List data, int type) {
			// Times are shown as month/day hour:minute:second.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			switch (type) {
			case 0:
				showListFragment();
				listAdapter.appendToList(data);
				lastUpdateDate = new Date();
				break;

			// Refresh with fresh data: restamp, reset paging and replace the list contents.
			case 1: {
				lastUpdateDate = new Date();
				String time = dateFormat.format(lastUpdateDate);
				listFragment.finishRefresh(time);
				pageIndex = 0;
				listAdapter.clear();
				listAdapter.appendToList(data);
				break;
			}

			// pageIndex is raised only after a page arrives, so a failed load-more leaves it as is
			// and the next attempt asks for the same page.
			case 2:
				listAdapter.appendToList(data);
				listFragment.finishLoadMore();
				pageIndex++;
				break;

			// Type 3 only closes the refresh with the current time; the returned data is not
			// applied and lastUpdateDate is not changed.
			case 3: {
				Date date = new Date();
				String time = dateFormat.format(date);
				listFragment.finishRefresh(time);
			}
			default:
				break;
			}
		}

		@Override
		public void onListViewItemClicked(int index) {

		}

		@Override
		public void onListViewLoaded() {
			// Restores the last-update label when the list view is rebuilt after a load.
			if (lastUpdateDate != null) {
				String time = null;
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
				time = dateFormat.format(lastUpdateDate);
				listFragment.setRefreshTime(time);
			}
		}

		@Override
		public void onLoadMore() {
			// Example: 10 rows shown, total 25, pageIndex 0, so offset (0+1)*10 = 10 requests page
			// 1; once the count reaches the total, load-more just closes.
			if (listAdapter.getCount() < roomData.getTotalData()) {
				roomData.asyncRequestData(2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
			} else {
				listFragment.finishLoadMore();
			}

		}

		@Override
		public void onPause() {
			
			super.onPause();
		}

		@Override
		public void onRefresh() {
			// Any running request is stopped before the new one starts. Data older than
			// ROOM_REFRESH_TIME gives type 1, which replaces the list; otherwise type 3 only
			// updates the time.
			roomData.stopRequest();
			int type = 3;
			if (shouldRefresh()) {
				type = 1;
				pageIndex = 0;
			}
			roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
		}

		@Override
		public void onStart() {
			super.onStart();
			// Registers the listener again after onStop cleared it.
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onStop() {
			// Stop the request and drop the listener so no load callback reaches this fragment
			// after it stops. onStart sets the listener again.
			roomData.stopRequest();
			roomData.setDataRequestListener(null);
			super.onStop();
		}

		/**
		 * Page number is offset / count, so offset 20 with count 10 gives page 2; count must not
		 * be zero, and an offset that is not a multiple rounds down.
		 */
		protected RoomListRequest2 request(int offset, int count) {
			RoomListRequest2 params = new RoomListRequest2();
			params.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			// The list type sent is fixed at 1.
			params.setType(1);
			params.setToken(AccountManager.getInstance().getUserInfo().getToken());
			params.setPageIndex(offset / count);
			return params;
		}

		/**
		 * True when nothing has loaded yet or at least 15000 ms have passed; 14999 ms since the
		 * last update gives false.
		 */
		public boolean shouldRefresh() {
			if (lastUpdateDate == null) {
				return true;
			} else {
				Date date = new Date();
				if (date.getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME)
					return true;
				else
					return false;
			}

		}

		/**
		 * One holder per inflated row, kept as the row's tag so recycled rows skip the
		 * findViewById calls.
		 */
		static class ESMyAttentionViewHolder {
			final ESMyAttentionFragment fragment;
			ESMyAttentionViewHolder(ESMyAttentionFragment fragment)
			{
				this.fragment = fragment;
			}
			ImageView headerView;
			TextView  nickname;
			ImageView actorView;
			ImageView richView;
			ImageView luckyIdView;
			TextView  luckIdText;
			TextView  addFriendButton;
		}

		static class ESRoomAdapter extends ItemListAdapter {
			final ESMyAttentionFragment fragment;
			ESRoomAdapter(ESMyAttentionFragment fragment)
			{ 
				super();
				this.fragment = fragment;
			}
		    protected static final int CHAT_ROOM = 2;
		    
		    /**
		     * Casts the element at position to TTUserRoomInfo; an element of another type throws
		     * ClassCastException.
		     */
		    public TTUserInfo getUserInfo(int position)
		    {
		    	return (TTUserRoomInfo)mList.get(position);
		    }
		    
		    /**
		     * Status 0 sets the added text; 100701 toasts it; 100702 sets the text and toasts the
		     * in-list message; 301005 calls tokenChanged; any other status, or a reply that does
		     * not parse, toasts the failure text.
		     */
		    public void addFriendRequest(final TextView view, final TTUserRoomInfo info){
				AddFriendParams params = new AddFriendParams();
				params.setFriendId(info.getUserId());
				params.setToken(AccountManager.getInstance().getUserInfo().getToken());
				params.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
				GalHttpRequest request = GalHttpRequest.requestWithURL(fragment.activity.mContext, params.getUrl());
				request.setPostJsonValueForKey(params.getPostJson());
				request.startAsynRequestString(new GalHttpLoadTextCallBack() {			
					@Override
					public void textLoaded(String text) {
						JSONObject json = null;
						try {
							json = new JSONObject(text);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (json != null) {
							int status = JsonWrapper.getTag(json);
							if (status == 0) {
								view.setText(R.string.es_addfriended);
							} else if (status == 100701) {
								CommonUtils.showToast(fragment.activity.mContext, fragment.getString(R.string.es_addfriended));
							} else if (status == 100702) {
								view.setText(R.string.es_addfriended);
								CommonUtils.showToast(fragment.activity.mContext, fragment.getString(R.string.es_addfriended_inlist));
							} else if (status == 301005) {
								CommonUtils.tokenChanged(fragment.activity.mContext, null);
							} else {
								CommonUtils.showToast(fragment.activity.mContext, fragment.getString(R.string.es_addfriended_failed));
							}
						} else {
							CommonUtils.showToast(fragment.activity.mContext, fragment.getString(R.string.es_addfriended_failed));
						}
					}
				});
			} 

		    @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final TTUserRoomInfo info = (TTUserRoomInfo)mList.get(position);
				ESMyAttentionViewHolder holder = null;
				// A holder is made only for a freshly inflated row; a recycled row carries the
				// holder stored as its tag on an earlier bind.
				if (convertView == null)
				{
					holder = new ESMyAttentionViewHolder( fragment);
					convertView = fragment.layoutInflater.inflate(R.layout.es_search_item, null);
					holder.headerView = (ImageView)convertView.findViewById(R.id.imageview_room_hoster);
					holder.nickname = (TextView)convertView.findViewById(R.id.tv_hoster_name);
					holder.actorView = (ImageView)convertView.findViewById(R.id.es_actor_level);
					holder.richView = (ImageView)convertView.findViewById(R.id.es_rich_level);
					holder.luckyIdView = (ImageView)convertView.findViewById(R.id.es_luckyid_icon);
					holder.addFriendButton = (TextView)convertView.findViewById(R.id.add_friend);
					
				}
				else
				{
					holder = (ESMyAttentionViewHolder)convertView.getTag();			
				}	
				// user types 0 and 1 can be added as friends, type 3 is an English corner to join
				if (info.getUserType() == 1 || info.getUserType() == 0){
					// User types 0 and 1 get the add-friend label, type 3 the join label, and
					// every other type hides the button.
					holder.addFriendButton.setVisibility(View.VISIBLE);
					holder.addFriendButton.setText(R.string.addfriend);
				} else if (info.getUserType() == 3) {
					holder.addFriendButton.setVisibility(View.VISIBLE);
					holder.addFriendButton.setText(R.string.es_user_join);
				} else {
					holder.addFriendButton.setVisibility(View.GONE);
				}

				// The nickname is written only when it is non-empty or the user id is non-zero.
				if (info.getNickname().length() != 0 || info.getUserId() != 0)
					holder.nickname.setText(info.getNickname());		
				// When a local file exists for the portrait URL, the bitmap is decoded from that
				// file. Otherwise the URL goes to the ImageLoader call with the session image options.
				if ((info.getPortrait_128_url() != null)&&(CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(info.getPortrait_128_url()).getPath())))
				{
					holder.headerView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(info.getPortrait_128_url()).getPath()));
				}
				else
					ImageLoader.getInstance().displayImage(info.getPortrait_128_url(), holder.headerView, AccountManager.getInstance().getImageOptions());

				
				// CommonUtils maps each level to an icon resource.
				holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(info.getActorLevel()));
				holder.richView.setImageResource(CommonUtils.getRichLevelIcon(info.getRichLevel()));
				// The lucky-id icon shows only for a positive id.
				if (info.getLuckyId() > 0)
				{
					holder.luckyIdView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.luckyIdView.setVisibility(View.GONE);
				}
				
				// The click handler reads the row's entry from the button's tag.
				holder.addFriendButton.setTag(info);
				convertView.setTag(holder);
				holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView view = (TextView)v;
						TTUserRoomInfo roomInfo = (TTUserRoomInfo)v.getTag();
						// Entries without a positive user id are ignored.
						if (roomInfo.getUserId() <= 0)
							return;
						// When not logged in, the login dialog is shown on the activity's root
						// view and no request is sent.
						if (!AccountManager.getInstance().isLogin())
						{
							CommonUtils.showHideLoginDialog(fragment.activity.mContext.findViewById(R.id.rootview), fragment.activity.mContext);
						} else  {
							// Matches the labels set above: types 0 and 1 add a friend, and type 3
							// joins through the fragment's request.
							if (roomInfo.getUserType() == 1 || roomInfo.getUserType() == 0) {
								addFriendRequest(view, roomInfo);
							} else if (roomInfo.getUserType() == 3) {
								fragment.addEnglishCornerRequest(view, roomInfo);
							}
						}
						
					}
				});
				return convertView;	
			}
		}
	}
}
