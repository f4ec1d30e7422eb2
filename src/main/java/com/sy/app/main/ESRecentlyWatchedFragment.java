/*
 * Shows the signed-in user's recently watched list, page by page, in the content area of
 * TTContentFragment. PagedDataLoader fetches the pages and reports back with a loadType: 0 first
 * load, 1 full refresh, 2 load more, 3 a refresh that only stops its indicator. pageIndex counts
 * the load-more pages appended after the first page. lastUpdateDate drives the 15-second refresh
 * limit in shouldRefresh. Fragment transactions switch the content area between a loading screen,
 * the list, a no-data screen and a failure screen.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.RecentlyWatchedRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESLoadingFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.fragment.TTContentFragment;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESRecentlyWatchedFragment extends TTContentFragment implements DataLoadListener,ESListFragmentListener {

	private Date lastUpdateDate = null;
	// Number of load-more pages appended; a full refresh resets it to 0.
	private volatile int pageIndex = 0;
	private PagedDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter();
    // Minimum gap in milliseconds between full refreshes.
    public static final int ROOM_REFRESH_TIME = 15000;
    private final static int COUNTPERPAGE = 10;
	// Set only by the one-argument constructor; onListViewItemClicked casts it to Activity to
	// build its intent.
	private Context mcontext;
	
	// Cached row views, kept in each row's tag so recycled rows skip findViewById.
	static  class  ESRecentlyWatchedViewHolder{
	    ImageView headerView;
	    TextView nickname;
	    ImageView actorView;
	    ImageView richView;
	    ImageView luckyIdView;
		TextView luckIdText;
	    TextView addFriendButton;
	}
	
	class ESRoomAdapter extends ItemListAdapter{

        protected static final int CHAT_ROOM = 2;
        
        /**
         * Every list item is cast to TTUserRoomInfo.
         */
        public TTUserInfo getUserInfo(int position){
        	TTUserRoomInfo roomInfo = (TTUserRoomInfo) this.mList.get(position);
        	return roomInfo;
        }
        
		/**
		 * A new row is inflated with the add-friend button hidden and the arrow shown; a recycled
		 * row takes its holder back from the tag. Each call fills in the name, the portrait and
		 * the level icons, and stores the user on the hidden button.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ESRecentlyWatchedViewHolder recentlyWatchedViewHolder;
			TTUserRoomInfo roomInfo = (TTUserRoomInfo) this.mList.get(position);
			
			if(convertView==null){
				recentlyWatchedViewHolder = new ESRecentlyWatchedViewHolder();
				convertView = ESRecentlyWatchedFragment.this.layoutInflater.inflate(R.layout.es_search_item, null);
				recentlyWatchedViewHolder.headerView = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
				recentlyWatchedViewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_hoster_name);
				
				recentlyWatchedViewHolder.actorView = (ImageView) convertView.findViewById(R.id.es_actor_level);
				recentlyWatchedViewHolder.richView = (ImageView) convertView.findViewById(R.id.es_rich_level);
				recentlyWatchedViewHolder.luckyIdView = (ImageView) convertView.findViewById(R.id.es_luckyid_icon);
				recentlyWatchedViewHolder.addFriendButton = (TextView) convertView.findViewById(R.id.add_friend);
				recentlyWatchedViewHolder.addFriendButton.setVisibility(View.GONE);
				ImageView mArrowView = (ImageView)convertView.findViewById(R.id.es_arrow);
				mArrowView.setVisibility(View.VISIBLE);
				
			}else{
				recentlyWatchedViewHolder = (ESRecentlyWatchedViewHolder) convertView.getTag();
			}
			

			// When the nickname is empty and the id is 0, the text is cleared, so a
			// recycled row does not show its previous name.
			if(roomInfo.getNickname().length()!=0 || roomInfo.getUserId()!=0){
				recentlyWatchedViewHolder.nickname.setText(roomInfo.getNickname());	
			} else {
				recentlyWatchedViewHolder.nickname.setText("");
			}

			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(),
					recentlyWatchedViewHolder.headerView, AccountManager.getInstance().getDisplayOptions());
			
			recentlyWatchedViewHolder.actorView.setImageResource(CommonUtils
					.getActorLevelIcon(roomInfo.getActorLevel()));
			recentlyWatchedViewHolder.richView.setImageResource(CommonUtils
					.getRichLevelIcon(roomInfo.getRichLevel()));
			
			
			recentlyWatchedViewHolder.addFriendButton.setTag((TTUserInfo) roomInfo);
			// The tag is set on every call, new rows included, so the next recycle finds the
			// holder.
			convertView.setTag(recentlyWatchedViewHolder);

			return convertView;
		}
		
	}

	// Takes an item offset and turns it into a page number: offset 20 with page size 10 sends page
	// 2. The type is always 1.
	protected RecentlyWatchedRequest request(int pageIndex,int pageSize){
		RecentlyWatchedRequest request = new RecentlyWatchedRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setType(1);
		request.setPageIndex(pageIndex / pageSize);
		return request;
	}
	
	@Override
	protected ItemListAdapter getContentAdapter() {
		return this.roomAdapter;
	}

	public ESRecentlyWatchedFragment() {
		super();
		this.setCatalogInfo(null);
	}
 
	public ESRecentlyWatchedFragment(Context mcontext) {
		super();
		this.setCatalogInfo(null);
		this.mcontext = mcontext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// The loader outlives view recreation, so it is built only once, but the listener is
		// attached again each time.
		if (roomData == null)
			roomData = new PagedDataLoader(this.getActivity());
		roomData.setDataRequestListener(this);
		
		// With cached data the list shows at once, and a background refresh with loadType 1 runs
		// only when shouldRefresh allows it.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()){
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}

	 
	@Override
	public void onDataLoadFailed(int type, int loadType) {
		// Only a failed first load swaps in the failure screen. Failed refreshes and load-mores
		// only stop their indicators.
		switch (loadType) {
		case 0:
			showLoadingFailedFragment();
			break;

		case 1:
		case 3:
			this.listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
					.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
			break;

		case 2:
			this.listFragment.finishLoadMore();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List dataList, int loadType) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadType) {
		case 0:
			this.listAdapter.appendToList(dataList);
			this.lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1:
			this.lastUpdateDate = new Date();
			String dateString = dateFormat.format(lastUpdateDate);

			this.listFragment.finishRefresh(dateString);

			this.pageIndex = 0;
			this.listAdapter.clear();
			this.listAdapter.appendToList(dataList);

			break;

		case 2:
			this.listAdapter.appendToList(dataList);
			this.listFragment.finishLoadMore();
			this.pageIndex++;
			break;

		case 3:
			String dateString2 = dateFormat.format(new Date());
			this.listFragment.finishRefresh(dateString2);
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
	public void onListViewItemClicked(int position) {
		// Positions are offset by one, so position 1 maps to adapter item 0.
		TTUserInfo userInfo = roomAdapter.getUserInfo(position-1);
        Intent intent = new Intent();	
		if (AccountManager.getInstance().isLogin() && userInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
			intent.setClass((Activity)this.mcontext, TTMyNameCard.class);
		} else {
			intent.setClass((Activity)this.mcontext, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			bundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onListViewLoaded() {
		// Nothing to show until a first load or a full refresh has succeeded.
		if (lastUpdateDate == null)
			return;
		else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateTime = dateFormat.format(lastUpdateDate);
			this.listFragment.setRefreshTime(dateTime);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page only while fewer items are shown than the loader's total. With 20
		// shown and pageIndex 1 it requests offset 20, which is page 2.
		if (this.listAdapter.getCount() < this.roomData.getTotalData()) {
			roomData.asyncRequestData(2, request((pageIndex + 1)
					* COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Stops any running request first and always asks for offset 0. Inside the 15-second window it
	// uses loadType 3, whose result only stops the indicator.
	@Override
	public void onRefresh() {
		this.roomData.stopRequest();
		boolean should = this.shouldRefresh();

		int loadType = should ? 1 : 3;
		if (should)
			this.pageIndex = 0;
		this.roomData.asyncRequestData(loadType , request(0, COUNTPERPAGE));

	}


	@Override
	public void onStop() {
        // Clearing the listener keeps late results off this fragment. onStart sets it again.
        this.roomData.stopRequest();
        this.roomData.setDataRequestListener(null);
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reattaches the listener that onStop cleared before the loader restarts a stopped first
		// load.
		this.roomData.setDataRequestListener(this);
		this.roomData.restartStoppedFirstLoad();
	}

	// True before any successful load. Otherwise true once 15000 ms have passed: 16 s after the
	// last update gives true, 10 s gives false.
	public boolean shouldRefresh() {
		if (this.lastUpdateDate == null)
			return true;

		Date date = new Date();
		long time = date.getTime() - this.lastUpdateDate.getTime();
		return (time >= ROOM_REFRESH_TIME);
	}

	@Override
	public void showListFragment( ) {
		// An empty adapter shows the no-data screen, labelled with the viewing-record string, in
		// place of the list.
		if(roomAdapter.getCount()==0){
			String type = getString(R.string.es_record_of_viewing);
			getFragmentManager().beginTransaction()
			.replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(type, 0))
			.commitAllowingStateLoss();
			
		}else{
	    	this.getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, this.listFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		this.getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, this.failedFragment).commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFragment() {
		
		// Any exception from the transaction is swallowed, and the current content stays in place.
		try {
			this.getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, new ESLoadingFragment()).commitAllowingStateLoss();

		} catch (Exception ex) {
		}
	}

}
