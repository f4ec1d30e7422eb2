/*
 * Shows a catalog's live rooms in a paged two-column list, loaded through a PagedDataLoader whose
 * callbacks carry the request type that picks what happens. onCreateView builds the adapter before
 * the base view, then starts a first load when the loader reports no data, or else a refresh if
 * the last update is old enough. A refresh replaces the list and resets pageIndex, while load-more
 * asks for the page after pageIndex and advances it only on success. lastUpdateDate is shared by
 * shouldRefresh, the refresh header times and the failure path, and decides whether a pull reloads
 * or only closes the header. onStop detaches the listener, and onResume reattaches it and restarts
 * a stopped first load.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.RoomListRequest;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.ui.TTFragment;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 首页的游戏Fragment: the live rooms of the game catalog, two per row, 20 per page, with
 * pull-to-refresh and load-more. Tapping a room enters it.
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat", "InflateParams" })
public class TTGameFragment extends TTContentFragment implements DataLoadListener,
		ESListFragment.ESListFragmentListener, TTFragment {
	// Fifteen seconds in milliseconds. A pull within this time of the last update only closes the
	// refresh header.
	public static final int ROOM_REFRESH_TIME = 15000;

	// Page size: offsets are pageIndex * 20, so pageIndex 2 asks from offset 40.
	private static final int COUNTPERPAGE = 20;

	// Sent with every request; it stays 0 until setCityId changes it.
	private int mCityId = 0;
	// Null until the first successful load or refresh, and a null makes shouldRefresh return true.
	private Date lastUpdateDate = null;
	// Index of the last page appended. Only a successful load-more advances it.
	private volatile int pageIndex = 0;
	// Created in onCreateView; onResume checks it for null because it can run before the view
	// exists.
	private PagedDataLoader roomData = null;
	private GameRoomAdapter roomAdapter = null;

	// The catalog travels in the arguments under "catalogInfo", the key onCreateView reads it back
	// from.
	public static TTGameFragment newInstance(TTCatalogInfo catalogInfo) {
		TTGameFragment fragment = new TTGameFragment();
		Bundle args = new Bundle();
		args.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(args);
		return fragment;
	}

	// Returns null until onCreateView has built the adapter.
	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// request() calls getCatalogId on this, so every request needs a non-null catalog here.
		setCatalogInfo((TTCatalogInfo) getArguments().getSerializable("catalogInfo"));
		// The adapter must exist before the base class asks getContentAdapter for it.
		roomAdapter = new GameRoomAdapter();
		View view = super.onCreateView(inflater, container, savedInstanceState);

		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		// Request types are 0 initial load, 1 refresh, 2 load more, and 3 refresh that only ends
		// the pull animation.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			// pageIndex is 0 here, so the first page is asked from offset 0.
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			// A pull 10 s after the last update sends nothing here; one after 20 s reloads from
			// page 0.
			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}

	@Override
	public void onDataLoadFailed(int errorCode, int type) {
		// Only a failed first load swaps in the error screen; other failures end the pull animation.
		switch (type) {
		case 0:
			showLoadingFailedFragment();
			// Stamps the failure time on the failed pane.
			onsetFailedTime();
			break;
		case 1:
		case 3:
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
			// With no successful load yet, the header shows the current time.
			listFragment.finishRefresh(formater.format(lastUpdateDate != null ? lastUpdateDate
					: new Date()));
			break;
		case 2:
			listFragment.finishLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List list, int type) {
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (type) {
		case 0:
			// The first page is appended; pageIndex stays 0.
			listAdapter.appendToList(list);
			lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1:
			lastUpdateDate = new Date();
			listFragment.finishRefresh(formater.format(lastUpdateDate));
			// After the reset the next load-more asks from offset 20 again.
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(list);
			// After a failed first load the list has no view yet, so its pane is shown now.
			if (listFragment.getListView() == null) {
				showListFragment();
			}
			break;
		case 2:
			listAdapter.appendToList(list);
			listFragment.finishLoadMore();
			// The page just appended began at (pageIndex + 1) * 20, so the index catches up, from
			// 0 to 1 after rooms 20 to 39.
			pageIndex++;
			break;
		case 3:
			listFragment.finishRefresh(formater.format(new Date()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onListViewItemClicked(int index) {
	}

	@Override
	public void onListViewLoaded() {
		// Before any successful load there is no time to show, so the header keeps its own text.
		if (lastUpdateDate != null) {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
			listFragment.setRefreshTime(formater.format(lastUpdateDate));
		}
	}

	@Override
	public void onLoadMore() {
		// Asks only while the next offset is below the server's total: with 45 rooms, pageIndex 1
		// asks from 40, while pageIndex 2 would need 60 and only closes the footer.
		if ((pageIndex + 1) * COUNTPERPAGE < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Stops any request in flight so its callback cannot land after this one.
		roomData.stopRequest();
		// A pull within 15 s sends type 3, whose result is dropped except for closing the header.
		int type = !shouldRefresh() ? 3 : 1;
		if (type == 1)
			pageIndex = 0;
		// Both types fetch the first page from offset 0.
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
	}

	/**
	 * Reloads the list whatever its age.
	 */
	@Override
	public void onRefreshAll() {
		roomData.stopRequest();
		pageIndex = 0;
		// pageIndex was just set to 0, so this asks from offset 0, as onRefresh does.
		roomData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void setCityId(int cityId) {
		// Only later requests carry the new city; the list shown is not reloaded here.
		mCityId = cityId;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (roomData != null) {
			// onStop cleared the listener, so results reach this fragment again only after this.
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
	}

	@Override
	public void onStop() {
		// Stops the request and detaches the listener so no callback touches the panes while
		// stopped.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	public void onsetFailedTime() {
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		failedFragment.setFailedTime(formater.format(new Date()));
	}

	protected RoomListRequest request(int start, int count) {
		RoomListRequest request = new RoomListRequest();
		request.setPageStart(start);
		request.setPageCount(count);
		request.setCityId(mCityId);
		request.setCatalogId(catalogInfo.getCatalogId());
		return request;
	}

	// 14999 ms after the last update gives false, and 15000 ms gives true.
	public boolean shouldRefresh() {
		return lastUpdateDate == null
				|| (new Date().getTime() - lastUpdateDate.getTime()) >= ROOM_REFRESH_TIME;
	}

	@Override
	public void showListFragment() {
		try {
			// Does nothing until the base view holds content_layout, such as when called before
			// onCreateView has returned it.
			if (fragmentView != null
					&& fragmentView.findViewById(R.id.content_layout) != null) {
				// An empty result shows the no-data screen instead of an empty list.
				if (listAdapter != null && listAdapter.getCount() == 0) {
					ESloadingNoDataFragment noDataFragment = ESloadingNoDataFragment
							.newInstance(getActivity().getString(R.string.es_no_dota), 0);
					getChildFragmentManager().beginTransaction()
							.replace(R.id.content_layout, noDataFragment)
							.commitAllowingStateLoss();
				} else {
					super.showListFragment();
				}
			}
		} catch (Exception e) {
		}
	}

	// Shows two rooms per row; the row count rounds up, so 5 rooms give 3 rows.
	final class GameRoomAdapter extends ItemListAdapter {

		@Override
		public int getCount() {
			return (mList.size() + 1) / 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TTUserRoomInfo roominfo = null;
			TTUserRoomInfo roominfo2 = null;
			// With an odd room count the last row leaves roominfo2 null, and bindRoom hides that
			// tile.
			if (position * 2 < mList.size())
				roominfo = (TTUserRoomInfo) mList.get(position * 2);
			if (position * 2 + 1 < mList.size())
				roominfo2 = (TTUserRoomInfo) mList.get(position * 2 + 1);

			RoomViewHolder holder;
			// Views are inflated and sized only for a new row; a recycled row reuses the holder
			// kept in its tag.
			if (convertView == null) {
				holder = new RoomViewHolder();
				convertView = layoutInflater.inflate(R.layout.room_new_item, null);
				RelativeLayout layout1 = (RelativeLayout) convertView
						.findViewById(R.id.roomitem2_1);
				holder.roomImage1 = (ImageView) layout1.findViewById(R.id.room_image);
				holder.anchorImage1 = layout1.findViewById(R.id.click_area);
				holder.anchorNickName1 = (TextView) layout1.findViewById(R.id.room_name);
				holder.roomNum1 = (TextView) layout1.findViewById(R.id.room_mem_count);
				holder.weekStar1 = (ImageView) layout1.findViewById(R.id.gift_week_star);

				RelativeLayout layout2 = (RelativeLayout) convertView
						.findViewById(R.id.roomitem2_2);
				holder.roomImage2 = (ImageView) layout2.findViewById(R.id.room_image);
				holder.anchorImage2 = layout2.findViewById(R.id.click_area);
				holder.anchorNickName2 = (TextView) layout2.findViewById(R.id.room_name);
				holder.roomNum2 = (TextView) layout2.findViewById(R.id.room_mem_count);
				holder.weekStar2 = (ImageView) layout2.findViewById(R.id.gift_week_star);

				// Two 4:3 tiles share the screen width minus 15dp.
				int w = (int) ((ScreenMetrics.screenWidth - 15 * ScreenMetrics.density) / 2.0f);
				int h = w * 3 / 4;
				sizeTile(holder.anchorImage1, w, h);
				sizeTile(holder.anchorImage2, w, h);
				convertView.setTag(holder);
			} else {
				holder = (RoomViewHolder) convertView.getTag();
			}
			// Set on every bind because a recycled view may come from another position.
			convertView.findViewById(R.id.room_new_title_layout).setVisibility(
					position == 0 ? View.VISIBLE : View.GONE);
			bindRoom(convertView.findViewById(R.id.roomitem2_1), roominfo,
					holder.anchorImage1, holder.roomImage1, holder.weekStar1,
					holder.roomNum1, holder.anchorNickName1);
			bindRoom(convertView.findViewById(R.id.roomitem2_2), roominfo2,
					holder.anchorImage2, holder.roomImage2, holder.weekStar2,
					holder.roomNum2, holder.anchorNickName2);
			return convertView;
		}

		private void sizeTile(View tile, int w, int h) {
			// The cast assumes the tile sits in a LinearLayout.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tile.getLayoutParams();
			p.width = w;
			p.height = h;
			tile.setLayoutParams(p);
		}

		private void bindRoom(View slot, TTUserRoomInfo roominfo, View anchorImage,
				ImageView roomImage, ImageView weekStar, TextView roomNum, TextView nickName) {
			if (roominfo == null) {
				// INVISIBLE rather than GONE keeps the slot's space in the row.
				slot.setVisibility(View.INVISIBLE);
				return;
			}
			slot.setVisibility(View.VISIBLE);
			// The click handler reads the room from the tag, so a recycled row opens the room it
			// currently shows.
			anchorImage.setTag(roominfo);
			ImageLoader.getInstance().displayImage(roominfo.getPoster_272_url(), roomImage,
					AccountManager.getInstance().getDisplayOptions());
			// The week-star badge shows for any nonzero isWeekly.
			weekStar.setVisibility(roominfo.getIsWeekly() != 0 ? View.VISIBLE : View.GONE);
			anchorImage.setClickable(true);
			anchorImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.enterChatRoom((TTUserRoomInfo) v.getTag(), getActivity(), 0);
				}
			});
			// The online count is shown as a plain number.
			roomNum.setText(String.valueOf(roominfo.getOnlineNum()));
			nickName.setText(roominfo.getNickname());
		}
	}
}
