/*
 * Loads a paged list for one user through PagedDataLoader and shows it in a list fragment, or a
 * no-data hint when there are no rows. Each load carries a type that both result callbacks switch
 * on: 0 first load, 1 pull-to-refresh, 2 next page, 3 refresh skipped because the data is younger
 * than ROOM_REFRESH_TIME. pageIndex and lastUpdateDate are the shared state: request turns
 * pageIndex into a server page, and lastUpdateDate drives shouldRefresh and the refresh label.
 * onCreateView builds the loader, and onStart and onStop rely on it.
 */
package com.sy.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.sy.app.common.AccountManager;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.RoomListRequest2;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.objects.ESUserInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESUserAttentionFragment extends ESContentFragment implements
		DataLoadListener, ESListFragmentListener {
	public static final int ROOM_REFRESH_TIME = 15 * 1000; // 15 seconds
	// Rows per request. request divides by this value to turn a row count into a page number.
	private static final int COUNTPERPAGE = 10;

	// Time of the last successful first load or refresh. It stays null until one succeeds, and
	// while null, shouldRefresh returns true.
	private Date lastUpdateDate = null;
	// Pages shown so far, starting at 1. It goes back to 1 when onCreateView starts a refresh or
	// when a refresh succeeds, and it rises by one with each successful next-page load.
	private volatile int pageIndex = 1;
	private PagedDataLoader roomData = null;
	private Context mcontext;
	private ESUserInfo userInfo;

	// Takes the host context and the user whose id every request carries. The context is later
	// cast to Activity when an item is clicked.
	public ESUserAttentionFragment(Context context, ESUserInfo userInfoG) {
		super(null);

		mcontext = context;
		userInfo = userInfoG;

	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// A new loader is built each time the view is created. This fragment is set as its
		// listener so that results reach the callbacks below.
		roomData = new PagedDataLoader(this.getActivity());
		roomData.setDataRequestListener(this);
		// With pageIndex 1, the first request asks for 1*10 rows, which request turns into server
		// page 0.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			// initial load
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			// Data already present is shown at once. It is reloaded from page 0 only when it is at
			// least ROOM_REFRESH_TIME old.
			if (shouldRefresh()) {
				pageIndex = 1;
				// pull-to-refresh
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}

		return view;
	}

	@Override
	public void onDataLoadFailed(int requestId, int requestType) {
		switch (requestType) {
		// Only a failed initial load replaces the content with the no-data hint. Failures of the
		// other load types only close their indicators.
		case 0: // initial load
			String hint = mcontext.getString(R.string.es_no_dota);
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(
					hint, 0));
			ft.commitAllowingStateLoss();
			break;
		case 1: // pull-to-refresh
		case 3: // refresh skipped
			// The label shows the time of the last successful load, or an empty string if no load
			// has succeeded yet.
			listFragment.finishRefresh(lastUpdateDate != null ? new SimpleDateFormat(
					"MM/dd HH:mm:ss").format(lastUpdateDate) : "");
			break;
		case 2: // load more at list end
			listFragment.finishLoadMore();
			break;
		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDataLoadFinished(List list, int loadType) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");

		switch (loadType) {
		case 0: // initial load
			// The first page is appended, and then showListFragment chooses the list or the
			// no-data hint by the adapter's count.
			listAdapter.appendToList(list);

			lastUpdateDate = new Date();

			showListFragment();
			break;
		case 1: // pull-to-refresh
			lastUpdateDate = new Date();
			String label = sdf.format(lastUpdateDate);
			listFragment.finishRefresh(label);

			// A refresh reloads page 0, so the list is cleared and refilled and paging starts
			// over.
			pageIndex = 1;

			listAdapter.clear();
			listAdapter.appendToList(list);

			break;
		case 2: // load more at list end
			listAdapter.appendToList(list);
			listFragment.finishLoadMore();

			// pageIndex rises only after a success, so a failed next-page load asks for the same
			// page again. For example, pageIndex 1 requested page 1 and now becomes 2.
			pageIndex++;

			break;
		case 3: // refresh skipped, data still fresh
			// Nothing was reloaded, so the list is left as it is and the label shows the current
			// time rather than lastUpdateDate.
			label = sdf.format(new Date());
			listFragment.finishRefresh(label);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int itemIndex) {
		// itemIndex is one higher than the adapter position, so click index 1 opens the first
		// entry. The chosen user is passed to ESNameCard as a JSON string under "userInfo".
		TTUserInfo userClick = roomAdapter.getUserInfo(itemIndex - 1);
		Intent intent = new Intent();
		intent.setClass((Activity) mcontext, ESNameCard.class);
		Bundle bundle = new Bundle();
		bundle.putString("userInfo", JSONUtils.ToJsonString(userClick));
		intent.putExtras(bundle);

		startActivity(intent);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onListViewLoaded() {
		// If no load has succeeded yet, there is no time to show and the refresh label is not set.
		if (lastUpdateDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dataTimeS = sdf.format(lastUpdateDate);
			listFragment.setRefreshTime(dataTimeS);
		}
	}

	@Override
	public void onLoadMore() {
		// More rows are requested only while the list shows fewer than the loader's total. For
		// example, with pageIndex 2 the request is for (2+1)*10 rows, which is server page 2.
		// Otherwise only the load-more indicator is closed.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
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
		// Any running load is stopped first. The refresh always asks for page 0, and it is sent as
		// type 3 instead of 1 while the data is still fresh.
		roomData.stopRequest();
		int refreshPage = 1;
		int refreshType = 1;
		if (!shouldRefresh()) {
			refreshType = 3;
		}

		roomData.asyncRequestData(refreshType,
				request(refreshPage * COUNTPERPAGE, COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is attached again here because onStop clears it. roomData must already
		// exist, since onCreateView creates it.
		roomData.setDataRequestListener(this);
		roomData.restartStoppedFirstLoad();
	}

	@Override
	public void onStop() {
		roomData.stopRequest();
		// The listener stays cleared until onStart sets it again, so results are not handed to
		// this fragment while it is stopped.
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	protected RoomListRequest2 request(int nPage, int countPerPage) {
		RoomListRequest2 request = null;

		request = new RoomListRequest2();

		// Integer division is used, so with 10 rows per page both nPage 20 and nPage 25 give
		// server page 1.
		request.setUserId(userInfo.getUserId());
		// The page that ends at nPage rows (pages from 0 on the server).
		request.setPageIndex(nPage / countPerPage - 1);

		return request;
	}

	public boolean shouldRefresh() {
		if (lastUpdateDate == null) {
			return true;
		}

		Date now = new Date();
		// For example, data updated 10 s ago gives 10000 < 15000, so the result is false; data 15
		// s old or older gives true.
		if (now.getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME) {
			return true;
		}

		return false;
	}

	@Override
	public void showListFragment() {
		// Decides by roomAdapter, the adapter handed to the base class through getContentAdapter.
		// With no rows the no-data hint is shown, otherwise the list fragment.
		if (roomAdapter.getCount() == 0) {

			String hint = mcontext.getString(R.string.es_no_dota);
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(
					hint, 0));
			ft.commitAllowingStateLoss();
		} else {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.replace(R.id.content_layout, listFragment);
			ft.commitAllowingStateLoss();
		}
	}

	private ESRoomAdapter roomAdapter = new ESRoomAdapter(this);

	// Caches a row's child views so that reused rows skip findViewById. getView stores it as the
	// row's tag.
	static class ESRecentlyWatchedViewHolder {
		TextView nickname;
		ImageView headerView;

		ImageView actorView;
		ImageView richView;
		ImageView luckyIdView;
		TextView luckIdText;
		TextView addFriendButton;
	}

	static class ESRoomAdapter extends ItemListAdapter {
		final ESUserAttentionFragment fragment;
		protected static final int CHAT_ROOM = 2;

		ESRoomAdapter(ESUserAttentionFragment fragment) {
			this.fragment = fragment;
		}

		public TTUserInfo getUserInfo(int num) {

			// Entries in mList are TTUserRoomInfo.
			return (TTUserRoomInfo) mList.get(num);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TTUserRoomInfo info = (TTUserRoomInfo) mList.get(position);

			ESRecentlyWatchedViewHolder holder;
			final ESRecentlyWatchedViewHolder holder2;
			// A row is inflated and its views looked up only when there is no view to reuse. The
			// friend button is hidden and the arrow shown here once, and reused rows keep that
			// state.
			if (convertView == null) {
				holder = new ESRecentlyWatchedViewHolder();
				convertView = fragment.layoutInflater.inflate(
						R.layout.es_search_item, null);

				holder.headerView = (ImageView) convertView
						.findViewById(R.id.imageview_room_hoster);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.tv_hoster_name);

				holder.actorView = (ImageView) convertView
						.findViewById(R.id.es_actor_level);
				holder.richView = (ImageView) convertView
						.findViewById(R.id.es_rich_level);
				holder.luckyIdView = (ImageView) convertView
						.findViewById(R.id.es_luckyid_icon);
				holder.addFriendButton = (TextView) convertView
						.findViewById(R.id.add_friend);
				holder.addFriendButton.setVisibility(View.GONE);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.es_arrow);
				imageView.setVisibility(View.VISIBLE);

			} else {
				holder = (ESRecentlyWatchedViewHolder) convertView.getTag();
			}

			// The nickname is written unless it is empty and the user id is 0. In that case the
			// view keeps whatever text it already had.
			if (info.getNickname().length() != 0 || info.getUserId() != 0)
			{
				holder.nickname.setText(info.getNickname());
			}

			// use the cached portrait file when present, otherwise load it
			if(info.getPortrait_128_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(info.getPortrait_128_url()).getPath()))
					holder.headerView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(info.getPortrait_128_url()).getPath()));
			else
			ImageLoader.getInstance().displayImage(info.getPortrait_128_url(), holder.headerView,
					AccountManager.getInstance().getDisplayOptions());

			holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(info
					.getActorLevel()));
			holder.richView.setImageResource(CommonUtils.getRichLevelIcon(info
					.getRichLevel()));

			holder2 = holder;
			holder2.addFriendButton.setTag(info);

			// The holder is set as the tag on every call, so new and reused rows both carry it for
			// their next reuse.
			convertView.setTag(holder);

			return convertView;
		}
	}

}
