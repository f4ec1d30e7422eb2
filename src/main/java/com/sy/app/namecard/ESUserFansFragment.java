/*
 * Shows the fans of one user, ten per page, fetched through a PagedDataLoader that reports back
 * through onDataLoadFinished or onDataLoadFailed with a request type. onCreateView creates the
 * loader and starts a first load, or a refresh if the data is stale. The list callbacks onRefresh
 * and onLoadMore drive later loads. pageIndex and lastUpdateDate are shared state across these
 * callbacks, and tapping a row opens ESNameCard for that user.
 */
package com.sy.app.namecard;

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
import com.sy.app.data.request.FansRequestParams;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.objects.ESUserInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESUserFansFragment extends ESContentFragment implements DataLoadListener, ESListFragmentListener {
	// Null until a first load or full refresh succeeds; while null, shouldRefresh returns true and
	// onListViewLoaded shows no time label.
	private Date lastUpdateDate = null;
	// Cast to Activity when a row is tapped, so it must be an Activity.
	private Context mcontext;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter(this);
	private static final int COUNTPERPAGE = 10;
	private PagedDataLoader roomData = null;// 数据Model
	private ESUserInfo userInfo;
	// Number of pages shown, starting at 1; a full refresh sets it back to 1 and each finished
	// load-more raises it by one.
	private volatile int pageIndex = 1;
	public static final int ROOM_REFRESH_TIME = 15000;// 自动刷新间隔

	public ESUserFansFragment(Context context, ESUserInfo info) {
		super(null);
		this.mcontext = context;
		this.userInfo = info;
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// roomData stays null until this runs, and onStart and onStop both use it.
		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(this);

		// request types: 0 initial load, 1 refresh, 2 load more, 3 refresh without reload
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 1;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}

	@Override
	public void onDataLoadFailed(int reqType, int error) {
		String str;
		switch (error) {
			case 0:
				str = this.mcontext.getString(R.string.es_no_dota);

				// error holds the load type: only a failed first load (0) swaps in the no-data
				// screen. Other types close their refresh header or load-more footer.
				getFragmentManager().beginTransaction().replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(str, 0)).commitAllowingStateLoss();
				break;
			default:
				if (error == 2) {
					this.listFragment.finishLoadMore();
				} else {
					// lastUpdateDate is left unchanged here, so the next pull still counts as
					// stale.
					this.listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date()));
				}
				break;
		}
	}

	@Override
	public void onDataLoadFinished(List list, int reqType) {
		String timeStrig;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (reqType) {
			case 1:
				this.lastUpdateDate = new Date();
				timeStrig = format.format(lastUpdateDate);
				this.listFragment.finishRefresh(timeStrig);
				// A full refresh replaces all rows with the first page and restarts paging from
				// page 1.
				pageIndex = 1;
				listAdapter.clear();
				listAdapter.appendToList(list);
				break;
			case 2:
				listAdapter.appendToList(list);
				this.listFragment.finishLoadMore();
				// Only a finished load-more advances pageIndex, so after a failed one the next
				// attempt asks for the same page.
				pageIndex++;
				break;
			case 0:
				listAdapter.appendToList(list);
				this.lastUpdateDate = new Date();
				// showListFragment swaps in the no-data screen if this first page added no rows.
				this.showListFragment();
				break;
			case 3:
				// No reload: the header closes with the current time and lastUpdateDate stays as
				// it was.
				timeStrig = format.format(new Date());
				this.listFragment.finishRefresh(timeStrig);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int position) {
		// List row positions run one ahead of adapter indexes, so row 1 maps to item 0.
		int intex = position - 1;
		TTUserInfo info = this.roomAdapter.getUserInfo(intex);
		Intent intent = new Intent();
		intent.setClass((Activity) mcontext, ESNameCard.class);
		Bundle mBundle = new Bundle();
		// The tapped user goes to ESNameCard as a JSON string under the key userInfo.
		mBundle.putString("userInfo", JSONUtils.ToJsonString(info));
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String str = dateFormat.format(this.lastUpdateDate);
			this.listFragment.setRefreshTime(str);
		}
	}

	@Override
	public void onLoadMore() {
		if (this.listAdapter.getCount() < this.roomData.getTotalData()) {
			// Asks for the next page only while fewer rows are shown than the loader's total. With
			// 20 of 35 rows and pageIndex 2, skip is 30, which is server page 2; at 35 of 35 the
			// footer closes at once.
			this.roomData.asyncRequestData(2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			this.listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		this.roomData.stopRequest();
		int reqType = 1;
		// Within 15 s of the last update the request is type 3 and nothing is reloaded. For
		// example, a pull 10 s after a load only closes the header.
		if (shouldRefresh()) {
			pageIndex = 1;
			reqType = 1;
		} else {
			reqType = 3;
		}
		this.roomData.asyncRequestData(reqType, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		this.roomData.setDataRequestListener(this);
		// The listener removed in onStop is attached again before the loader resumes.
		this.roomData.restartStoppedFirstLoad();
	}

	@Override
	public void onStop() {
		this.roomData.stopRequest();
		this.roomData.setDataRequestListener(null);
		super.onStop();
	}

	// The params carry the shown user's id and the page that ends at skip (pages from 0 on the
	// server). userInfo must be non-null.
	protected FansRequestParams request(int skip, int count) {
		FansRequestParams requestParam = new FansRequestParams();

		requestParam.setUserId(this.userInfo.getUserId());
		// For example, skip 10 with count 10 gives page 0, and skip 20 gives page 1; count must
		// not be 0.
		requestParam.setPageIndex(skip / count - 1);

		return requestParam;
	}

	// True when nothing has loaded yet or when ROOM_REFRESH_TIME ms or more have passed. Exactly
	// 15000 ms counts as stale.
	public boolean shouldRefresh() {
		boolean isShouldRefresh;
		if (this.lastUpdateDate == null) {
			isShouldRefresh = true;
		} else {
			long curTime = new Date().getTime();
			long lastUpdateTime = this.lastUpdateDate.getTime();
			if (curTime - lastUpdateTime >= ROOM_REFRESH_TIME) {
				isShouldRefresh = true;
			} else {
				isShouldRefresh = false;
			}
		}
		return isShouldRefresh;
	}

	@Override
	public void showListFragment() {
		String noDataString;
		// An empty adapter gets the no-data screen, otherwise the list. commitAllowingStateLoss
		// lets the swap happen from load callbacks even after the activity state is saved.
		if (this.roomAdapter.getCount() == 0) {
			noDataString = this.mcontext.getString(R.string.es_no_dota);
			getFragmentManager().beginTransaction().replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(noDataString, 0)).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, this.listFragment).commitAllowingStateLoss();
		}
	}
}
