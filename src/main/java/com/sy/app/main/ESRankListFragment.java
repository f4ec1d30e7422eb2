/*
 * Loads and pages one ranking, chosen by rankType and slotType, into a pull-to-refresh list.
 * Requests go through ESRankListData with a request type that onDataLoadFinished and
 * onDataLoadFailed switch on: 0 is the first load, 1 a refresh that replaces the list, 2 a further
 * page, and 3 a refresh that keeps the rows. pageIndex counts pages loaded past the first.
 * lastUpdateDate stamps the last full load, and shouldRefresh ages it against 15 seconds. onStop
 * detaches the loader's listener and onStart reattaches it.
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

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.DataLoadListener;
import com.sy.app.protocol.request.RankRequestParams;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESRankListFragment extends ESContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener {
    // Page size, so page n starts at row n * 10.
    private static final int COUNTPERPAGE = 10;
    // Milliseconds. shouldRefresh uses the same value written as 15000.
    public static final int ROOM_REFRESH_TIME = 15000;
    // Read by the loader and the adapter: 2 means gift rankings and other values mean user
    // rankings.
    int rankType;
    private ESRankListFragment$ESRoomAdapter roomAdapter = new ESRankListFragment$ESRoomAdapter(this);
    private ESRankListFragment$ESRankListData roomData = null;
    private Context mcontext;
    private Date lastUpdateDate = null;
    // Pages loaded after the first. It is 0 after the first load or a type 1 refresh, and rises by
    // one on each successful load-more.
    private volatile int pageIndex = 0;
    private int slotType;

    // context must be an Activity, because onListViewItemClicked casts it.
    public ESRankListFragment(Context context, int rankType, int slotType) {
        super(null);
        this.mcontext = context;
        this.rankType = rankType;
        this.slotType = slotType;
    }

    protected ItemListAdapter getContentAdapter() {
        return this.roomAdapter;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The loader survives view recreation, so a returning fragment can show its rows without a
        // new first load.
        if (this.roomData == null) {
            this.roomData = new ESRankListFragment$ESRankListData(this, getActivity());
        }
        this.roomData.setDataRequestListener(this);
        if (this.roomData.isEmpty()) {
            showLoadingFragment();
            this.roomData.asyncRequestData(0, request(this.pageIndex * COUNTPERPAGE, COUNTPERPAGE));
        } else {
            showListFragment();
            // Example: rows loaded 20 seconds ago are older than 15 seconds, so a type 1 refresh
            // starts from row 0.
            if (shouldRefresh()) {
                this.pageIndex = 0;
                this.roomData.asyncRequestData(1, request(this.pageIndex * COUNTPERPAGE, COUNTPERPAGE));
            }
        }
        return view;
    }

    public void onDataLoadFailed(int errorCode, int requestType) {
        switch (requestType) {
            case 0:
                showLoadingFailedFragment();
                return;
            case 1:
            case 3:
                // Shows the last successful load time, or the current time if nothing has loaded
                // yet.
                this.listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
                        .format(this.lastUpdateDate != null ? this.lastUpdateDate : new Date()));
                return;
            case 2:
                this.listFragment.finishLoadMore();
                return;
            default:
                return;
        }
    }

    public void onDataLoadFinished(List list, int requestType) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
        switch (requestType) {
            case 0:
                // showListFragment then shows a no-data fragment if this first page was empty.
                this.listAdapter.appendToList(list);
                this.lastUpdateDate = new Date();
                showListFragment();
                return;
            case 1:
                this.lastUpdateDate = new Date();
                this.listFragment.finishRefresh(dateFormat.format(this.lastUpdateDate));
                this.pageIndex = 0;
                // Clearing before appending makes the refreshed first page replace every row,
                // including pages loaded earlier.
                this.listAdapter.clear();
                this.listAdapter.appendToList(list);
                return;
            case 2:
                this.listAdapter.appendToList(list);
                this.listFragment.finishLoadMore();
                // Example: after the first page (rows 0 to 9, pageIndex 0), load-more asks for
                // start 10. Success appends those rows and makes pageIndex 1, so the next request
                // asks for start 20.
                this.pageIndex++;
                return;
            case 3:
                // Only closes the refresh indicator. The returned rows are not used, and
                // lastUpdateDate is unchanged.
                this.listFragment.finishRefresh(dateFormat.format(new Date()));
                return;
            default:
                return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onListViewItemClicked(int position) {
        if (this.rankType != 2) {
            // The list position is one higher than the adapter index. Gift rankings open nothing,
            // while other rows open the name card with the user serialised to JSON under userInfo.
            TTUserInfo userInfo = this.roomAdapter.getUserInfo(position - 1);
            Intent nameCardIntent = new Intent();
            nameCardIntent.setClass((Activity) this.mcontext, ESNameCard.class);
            Bundle userInfoBundle = new Bundle();
            userInfoBundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));
            nameCardIntent.putExtras(userInfoBundle);
            startActivity(nameCardIntent);
        }
    }

    public void onListViewLoaded() {
        if (this.lastUpdateDate != null) {
            this.listFragment.setRefreshTime(new SimpleDateFormat("MM/dd HH:mm:ss").format(this.lastUpdateDate));
        }
    }

    public void onLoadMore() {
        // totalData is the roomTotal of the last user-ranking reply. Example: with 20 rows loaded,
        // pageIndex 1 and a total of 25, a page starts at (1 + 1) * 10 = 20. With 25 rows loaded,
        // the load-more indicator just closes.
        if (this.listAdapter.getCount() < this.roomData.getTotalData()) {
            this.roomData.asyncRequestData(2, request((this.pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
        } else {
            this.listFragment.finishLoadMore();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onRefresh() {
        // Any running request is stopped before the new one. A stale list (see shouldRefresh)
        // refreshes as type 1 and resets pageIndex, and a fresh one refreshes as type 3.
        this.roomData.stopRequest();
        int type = shouldRefresh() ? 1 : 3;
        if (type == 1)
            this.pageIndex = 0;
        this.roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
    }

    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so roomData exists here. This undoes the detach done in
        // onStop.
        this.roomData.setDataRequestListener(this);
        this.roomData.restartStoppedFirstLoad();
    }

    public void onStop() {
        this.roomData.stopRequest();
        // Clears the listener only after stopping the request, pairing with onStart.
        this.roomData.setDataRequestListener(null);
        super.onStop();
    }

    // Every request carries the current rankType and slotType, and asks for COUNTPERPAGE rows
    // from startIndex.
    protected RankRequestParams request(int startIndex, int count) {
        RankRequestParams request3 = new RankRequestParams();
        request3.setRankType(this.rankType);
        request3.setPeriod(this.slotType);
        request3.setStart(startIndex);
        request3.setPageSize(COUNTPERPAGE);
        return request3;
    }

    public boolean shouldRefresh() {
        // True when nothing has loaded or the last full load is at least 15000 ms old. At 14999 ms
        // it is false, so a pull refresh uses type 3.
        return this.lastUpdateDate == null || new Date().getTime() - this.lastUpdateDate.getTime() >= 15000;
    }

    public void showListFragment() {
        // An empty adapter shows the no-data fragment in place of the list.
        if (this.listAdapter.getCount() == 0) {
            getFragmentManager().beginTransaction().replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(this.mcontext.getString(R.string.es_no_data), 0)).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.content_layout, this.listFragment).commitAllowingStateLoss();
        }
    }
}
