/*
 * Shows the members of one appointment as a paged list, either the people who applied or the
 * people already accepted, depending on the status passed in. A data loader fetches pages of ten.
 * Each request carries a type: 0 is the first load, 1 a forced refresh, 2 load-more and 3 a
 * refresh that leaves the list as it is. The load callbacks switch on that type to update the
 * adapter, the list fragment and the paging state. A forced refresh happens when no fetch has been
 * recorded or at least 15 seconds have passed since the last one; otherwise a pull-to-refresh only
 * stops the refresh indicator.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.AppointmentMemberRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.common.AccountManager;
import com.sy.app.fragment.ESListFragment.ESListFragmentListener;
import com.sy.app.fragment.ESLoadingFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.fragment.TTContentFragment;
import com.sy.app.objects.ESKTVAppointInfo;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//显示预约成员列表,显示用户的申请成员列表;或者显示申请成功的用户列表
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESAppointmentmemberFragment extends TTContentFragment
		implements DataLoadListener, ESListFragmentListener {
	// This is the time of the last type 0 or type 1 load. Null means no fetch has been recorded,
	// so the next refresh is forced; the adapter sets it to null after a confirmation.
	Date lastUpdateDate = null;
	// This is the index of the last page loaded. It resets to 0 on a forced refresh and goes up by
	// one after each successful load-more.
	private volatile int pageIndex = 0;
	private static final int COUNTPERPAGE = 10;
	public static final int ROOM_REFRESH_TIME = 15000; // 15秒钟更新一次数据
	private ESAppointmentmemberFragment$ESAppointmentRoomData roomData = null;
	private ESAppointmentmemberFragment$ESRoomAdapter roomAdapter = new ESAppointmentmemberFragment$ESRoomAdapter(this);
	ESKTVAppointInfo mAppointInfo;
	Context mcontext;
	// The status is sent with every request and also controls whether the adapter shows the
	// confirm button.
	int mstatus;

	public ESAppointmentmemberFragment(Context context,
			ESKTVAppointInfo AppointInfo, int status) {
		setCatalogInfo(null);
		mAppointInfo = AppointInfo;
		mcontext = context;
		mstatus = status;
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The listener is attached before the first request so the results reach
		// onDataLoadFinished here.
		roomData = new ESAppointmentmemberFragment$ESAppointmentRoomData(this, getActivity());
		roomData.setDataRequestListener(this);

		if (roomData.isEmpty()) // 本地数据为空时，向服务器端请求数据
		{
			showLoadingFragment();
			// 0: initial load
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else // 本地数据不为空时，如果需要更新数据
		{
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 0;
				// 1: forced refresh
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return v;
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 3:
			// A failed refresh still stops the refresh indicator. It shows the last successful
			// load time, or the current time if nothing has loaded yet.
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
	public void onDataLoadFinished(List dataList, int type) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (type) {
		case 0: // initial load
			// Type 0 sets the date before showListFragment runs, and showListFragment shows the
			// no-data screen when the appended page was empty.
			listAdapter.appendToList(dataList);
			lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1: // forced refresh
			lastUpdateDate = new Date();
			String _date_text = dateFormat.format(lastUpdateDate);
			listFragment.finishRefresh(_date_text);
			pageIndex = 0;
			// Clearing before appending replaces every loaded page with page 0, which matches the
			// reset pageIndex.
			listAdapter.clear();
			listAdapter.appendToList(dataList);
			break;
		case 3: // refresh without replacing the list
			String dateText = dateFormat.format(new Date());
			listFragment.finishRefresh(dateText);
			break;

		case 2: // load more
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			// Incrementing only after a successful load means a failed load-more asks for the same
			// offset again next time.
			pageIndex++;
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
	}

	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateText = dateFormat.format(lastUpdateDate);
			listFragment.setRefreshTime(dateText);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more stops once the shown rows reach the server total; for example, with 20 rows
		// shown and roomTotal 20, no request is sent.
		if (listAdapter.getCount() >= roomData.getTotalData()) {
			listFragment.finishLoadMore();
			return;
		}
		// The next page starts at (pageIndex + 1) * 10, so with pageIndex 1 the request asks for
		// rows 20 to 29.
		roomData.asyncRequestData(2,
				request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// The pending request is stopped first so only the new refresh reports back.
		roomData.stopRequest();
		int type = shouldRefresh() ? 1 : 3;
		if (type == 1)
			pageIndex = 0;
		// Both refresh types ask for the first page only; type 3 results are not added to the
		// list.
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The check skips this block while the view, and therefore the loader, has not been
		// created yet.
		if (roomData != null) {
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
	}

	@Override
	public void onStop() {
		roomData.stopRequest();
		// The listener is cleared while stopped so load results are not delivered to this
		// fragment; onStart attaches it again.
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	// Without a GPS fix the position fields are left out. The request carries the appointment,
	// the signed-in user's id and token, the status and the paging window.
	protected AppointmentMemberRequest request(int offset, int count) {
		Location location = CommonUtils.getUserGpsLocation(mcontext);
		AppointmentMemberRequest req = new AppointmentMemberRequest();
		if (location != null) {
			req.setAltitude(location.getAltitude());
			req.setLatitude(location.getLatitude());
			req.setLongitude(location.getLongitude());
		}
		{
			req.setAppointId(mAppointInfo.getAppointId());
			req.setOwnerId(mAppointInfo.getUserId());
			req.setToken(AccountManager.getInstance().getUserInfo().getToken());
			req.setStatus(mstatus);
			req.setStart(offset);
			req.setCount(count);
			req.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		}
		return req;
	}

	public boolean shouldRefresh() {
		if (lastUpdateDate == null)
			return true;
		// For example, a fetch 10000 ms ago gives 10000 < 15000, so the method returns false; at
		// 15000 ms or more it returns true.
		long refreshTime = new Date().getTime() - lastUpdateDate.getTime();
		return refreshTime >= ROOM_REFRESH_TIME;
	}

	@Override
	public void showListFragment() {
		// An empty adapter swaps in a no-data screen instead of an empty list.
		if (roomAdapter.getCount() == 0) {
			String StrNodata = mcontext.getString(R.string.es_no_dota);
			getFragmentManager().beginTransaction().replace(
					R.id.content_layout,
					ESloadingNoDataFragment.newInstance(StrNodata, 0))
					.commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(
					R.id.content_layout, listFragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, failedFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFragment() {
		try {
			getFragmentManager().beginTransaction().replace(
					R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	}
}
