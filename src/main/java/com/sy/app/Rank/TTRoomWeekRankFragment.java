/*
 * Shows the weekly ranking of users for the user id in the arguments. It requests rank type 0, and
 * each row also shows the user's contribution with a unit suffix for large values. onCreateView
 * inflates its own layout, builds the list and failed fragments, and swaps the content area
 * between loading, list and no-data views. It starts a first load (code 0) or a reload (code 1) as
 * the data's age requires. Results come back through onDataLoadFinished and onDataLoadFailed keyed
 * by that code. onStop halts the loader and drops the listener, and onStart re-attaches it and
 * restarts an unfinished first load.
 */
package com.sy.app.Rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.RankListRequest;
import com.sy.app.data.request.RequestParams;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.data.DataLoadListener;
import com.sy.app.common.AccountManager;
import com.sy.app.common.RankedFansJsonParser;
import com.sy.app.fragment.ESListFragment;
import com.sy.app.fragment.ESLoadingFailedFragment;
import com.sy.app.fragment.ESLoadingFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.fragment.TTContentFragment;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.ESRankedFans;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TTRoomWeekRankFragment extends TTContentFragment implements DataLoadListener,ESListFragment.ESListFragmentListener{
	protected LayoutInflater layoutInflater;
	private static final int COUNTPERPAGE = 10;
	/**
	 * 60000 ms, one minute: the age at which shouldRefresh allows a reload.
	 */
	public static final int ENGLISHCORNER_REFRESH_TIME = 1*60*1000;
	/**
	 * Null until the first load or refresh succeeds, so shouldRefresh returns true.
	 */
	private Date lastUpdateDate = null;
	private volatile int pageIndex = 0;
    private ESRankAdapter searchAdapter = new ESRankAdapter();
	private ESRankData rankData;
	/**
	 * Set by onStop and cleared by onCreateView and onStart, so onStart only restarts a load after
	 * a real stop.
	 */
	private boolean stoppedSinceViewCreated = false;
	RankListRequest rankRequest = new RankListRequest();
	private long mUserId;
	/**
	 * Rank type sent with every request.
	 */
	private final int mSlotType = 0;
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}	

	/**
	 * Example: an update 45 s ago gives 45000 < 60000 and returns false, while one 90 s ago
	 * returns true.
	 */
	public boolean shouldRefresh(){
		if (lastUpdateDate==null) 
			return true;
		Date currentDate = new Date();
		long mills = currentDate.getTime() - lastUpdateDate.getTime();
		if (mills >= ENGLISHCORNER_REFRESH_TIME)
			return true;
		else return false;
	}
	@Override
	protected ItemListAdapter getContentAdapter() {
		return searchAdapter;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		stoppedSinceViewCreated = false;
		// The loader outlives the view, so rows loaded earlier are shown again when the view is
		// rebuilt.
		if (this.rankData == null)
			this.rankData = new ESRankData(this.getActivity());
		mUserId = this.getArguments().getLong("userId", 0L);
		// A new list fragment and failed fragment are made each time the view is created. The
		// swaps below target tt_room_rank_content_layout.
		fragmentView = inflater.inflate(R.layout.tt_fragment_room_week_rank, null);
		listAdapter = this.getContentAdapter();
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);
		rankData.setDataRequestListener(this);
		// An empty loader gets a spinner and a first load. Held data is shown at once and reloaded
		// only if a minute or more old.
		if (rankData.isEmpty()){
			showLoadingFragment();
			this.rankData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
		}
		else{
			showListFragment();
			if (shouldRefresh()){
				pageIndex=0;
			    this.rankData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
			}
		}		
		return fragmentView;
	}
	
	@Override
	public void onStop() {

		// This also detaches the listener. onStart attaches it again.
		rankData.stopRequest();
		rankData.setDataRequestListener(null);
		// Marks the stop so onStart can restart a first load that was cut short.
		stoppedSinceViewCreated = true;
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restores the listener removed in onStop.
		rankData.setDataRequestListener(this);
		// Returning without a new view: restart a first load that onStop ended.
		if (stoppedSinceViewCreated && rankData.isEmpty())
			this.rankData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
		stoppedSinceViewCreated = false;
	}

	@Override
	public void onListViewLoaded() {
		// No label is set before the first successful load.
		if (lastUpdateDate!=null){
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String updateTime = formatter.format(lastUpdateDate);
			listFragment.setRefreshTime(updateTime);
		}
		
	}

	@Override
	public void onLoadMore() {
        // Only one page is ever fetched; the load-more indicator is closed at once.
        listFragment.finishLoadMore();
	}

	@Override
	public void onRefresh() {
		rankData.stopRequest();
		// 1 reloads the list, 3 only ends the refresh when the data is still fresh
		int flag = shouldRefresh()?1:3;
		// Data younger than a minute gives code 3: the request is still sent, but the result only
		// closes the refresh indicator.
		rankData.asyncRequestData(flag, request(pageIndex, COUNTPERPAGE));
	}
	
	
	
	@Override
	public void onListViewItemClicked(int index) {
		// Click positions are one ahead of list positions: click index 1 reads entry 0.
		TTUserRoomInfo tAduioLiveHistory = searchAdapter.getChatRoomInfoData(index);
		if (tAduioLiveHistory ==null)
			return ;
		Intent i = new Intent();
		// Opens the own-user card when logged in and the ids match. Otherwise it opens the
		// other-user card with the entry as JSON under "userInfo".
		if (AccountManager.getInstance().isLogin() && tAduioLiveHistory.getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
			i.setClass(getActivity(), TTMyNameCard.class);
		else {
			i.setClass(getActivity(), TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			bundle.putString("userInfo", JSONUtils.ToJsonString(tAduioLiveHistory));
			i.putExtras(bundle);			
		}
		startActivity(i);
	}

	@Override
	public void showListFragment() {

		// Zero rows shows the no-data message in place of the list.
		if (this.listAdapter.getCount()==0){
			String msg = getString(R.string.es_no_data);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.tt_room_rank_content_layout,
					ESloadingNoDataFragment.newInstance(msg,0));
			transaction.commitAllowingStateLoss();			
		}
		else{
		    FragmentManager fragmentManager = getFragmentManager();
		    FragmentTransaction transaction = fragmentManager.beginTransaction();
		    transaction.replace(R.id.tt_room_rank_content_layout, listFragment);
		    transaction.commitAllowingStateLoss();
		 }
	}
	@Override
	public void showLoadingFragment() {
		// Exceptions from the swap are ignored, leaving the previous content in place.
		try{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		ESLoadingFragment loadingFragment = new ESLoadingFragment();
		transaction.replace(R.id.tt_room_rank_content_layout, loadingFragment);
		transaction.commitAllowingStateLoss();
		}
		catch(Exception e){}
		
	}

	@Override
	public void showLoadingFailedFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.tt_room_rank_content_layout, failedFragment);
		transaction.commitAllowingStateLoss();
	}
	/**
	 * A failed first load shows the same no-data message as an empty result.
	 */
	private void showLoadingFailed() {
		String msg = getString(R.string.es_no_data);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.replace(R.id.tt_room_rank_content_layout,
				ESloadingNoDataFragment.newInstance(msg,0));
		transaction.commitAllowingStateLoss();
	}
	protected RankListRequest request(int startIndex, int length) {
    	rankRequest.setUserId(mUserId);
		rankRequest.setRankType(mSlotType);
		return rankRequest;
	}
	@Override
	public void onDataLoadFailed(int requestCode, int what) {
		// Branches on the code given to asyncRequestData.
		switch (what) {
		case 0:
			showLoadingFailed();
			break;
		case 1:
		case 3:
			// A failed refresh closes the indicator labelled with the last good update, or with
			// now if none.
			listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
			break;
		default:
			break;
		}		
	}
	@Override
	public void onDataLoadFinished(List list, int what) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// 0: first load, 1: refresh, 3: refresh skipped
		switch (what) {
		case 0:
			// The timestamp is set before showListFragment, which picks list or no-data from the
			// new row count.
			listAdapter.appendToList(list);
			lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1:
			lastUpdateDate = new Date();
			String refresh = sdf.format(lastUpdateDate);
			listFragment.finishRefresh(refresh);
			// Clear, then append, so a refresh replaces the rows.
			listAdapter.clear();
			listAdapter.appendToList(list);			
			break;
		// Falls into default; the rows and lastUpdateDate are left as they were.
		case 3:
			Date currentDate = new Date();
			String no_refresh = sdf.format(currentDate);
			listFragment.finishRefresh(no_refresh);
		default:
			break;
		}		
	}

	class ESRankAdapter extends ItemListAdapter{
		public TTUserRoomInfo getChatRoomInfoData(int index) {
			return (TTUserRoomInfo) mList.get(index-1);
		}
		
		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			// Each call inflates a fresh row without reusing the passed view.
			ESRankedFans data = (ESRankedFans) mList.get(index);
			RankHolder holder = new RankHolder();
			view = TTRoomWeekRankFragment.this.layoutInflater.inflate(R.layout.tt_rank_list_item, null);
			holder.actorView = (ImageView) view.findViewById(R.id.avatar);
			holder.nickname = (TextView) view.findViewById(R.id.name);
			holder.rankIdx = (ImageView) view.findViewById(R.id.rank_idx);
			holder.richView = (ImageView) view.findViewById(R.id.r_lv);
			holder.moneyText =(TextView) view.findViewById(R.id.money_text);
			// Both an empty nickname and user id 0 leave the layout's default text; getNickname
			// must not be null.
			if (data.getNickname().length() ==0 && data.getUserId()==0)
				 ;
			else
				holder.nickname.setText(data.getNickname());
			
			// With no portrait URL, gender 1 gets the man drawable and any other value gets the
			// woman drawable.
			if (data.getPortrait_128_url()!= null && !data.getPortrait_128_url().isEmpty())
				ImageLoader.getInstance().displayImage(data.getPortrait_128_url(), holder.actorView, AccountManager.getInstance().getDisplayOptions());
			else
				holder.actorView.setImageResource(data.getGender()==1?R.drawable.man:R.drawable.woman);
			holder.rankIdx.setImageResource(CommonUtils.getRankIcon(index));
			holder.richView.setImageResource(CommonUtils.getRichLevelIcon(data.getRichLevel()));
			double val = data.getContribution();
			String num = null;
			// Example: 250,000,000 gives 2.50 plus the tt_yi suffix, and 12,345,678 is over
			// 10,000,000, so it gives 1234.57 plus tt_wan. 5,000,000 prints as 5000000. Exactly
			// 100,000,000 fails the strict test and prints 10000.00 plus tt_wan.
			if ((val/(1*10000*10000))>1){
				String format = "%.2f";
				num = String.format(format, val/(1*10000*10000));
				num +=TTRoomWeekRankFragment.this.getString(R.string.tt_yi);
			}
			else if (val/(1*10000*1000)>1){
				String format = "%.2f";
				num = String.format(format, val/10000f);
				num +=TTRoomWeekRankFragment.this.getString(R.string.tt_wan);
			}else{
				String format = "%.0f";
				// Values up to 10,000,000 print as whole numbers with no suffix. String.format
				// uses the default locale for separators.
				num = String.format(format, val);
			}
			holder.moneyText.setText(num);
			return view;
		}
	}

	/**
	 * Posts the request JSON to its URL and parses the reply into ranked entries. A null or empty
	 * reply returns null.
	 */
	public class ESRankData extends AsyncDataLoader {
		
		public ESRankData(Context context){
			super(context);
		}

		@Override
		protected List requestData(RequestParams params) {
			String rev = MyHttpClient.executePost(
					context,
					params.getUrl(), params.getPostJson());
			if (rev!=null && !rev.isEmpty()){
				List rankedFans = RankedFansJsonParser.parseRankedFans(rev);
				return rankedFans;
			}
			return null;
		}
	}

	/**
	 * Holds one row's views, and is recreated on every getView call.
	 */
	class RankHolder {
		ImageView actorView;
		TextView nickname;
		ImageView rankIdx,richView;
		TextView moneyText;
	}
}
