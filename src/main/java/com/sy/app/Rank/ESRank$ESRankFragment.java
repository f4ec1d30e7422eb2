/*
 * Shows one room contribution ranking as a pull-to-refresh list whose rows open a name card when
 * tapped. A loader built in the constructor is started from onCreateView and onStart, and is
 * cancelled and detached in onStop. Results arrive through onDataLoadFinished and
 * onDataLoadFailed, keyed by request type. Each request is filled with the activity's user id and
 * slot type at the moment it is built. An empty result and a failed first load both show the same
 * no-data view in place of the list.
 */
package com.sy.app.Rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.RankRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment;
import com.sy.app.fragment.ESloadingNoDataFragment;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESRank$ESRankFragment extends ESContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener{
    final  ESRank activity;
    private static final int COUNTPERPAGE = 10;
    private Date lastUpdateDate = null;
    // The minimum age, 60 000 ms, of the last successful load before a refresh replaces the rows.
    public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;
    private volatile int pageIndex = 0;
    private ESRank$ESRankData rankData;
    // Set by onStop and cleared by onCreateView or onStart. As a result, onStart reattaches and
    // restarts only after a stop, not on the first start after view creation.
    private boolean stoppedSinceViewCreated = false;

    protected LayoutInflater layoutInflater;
    private ESRank$ESRankFragment$ESRankAdapter searchAdapter =new ESRank$ESRankFragment$ESRankAdapter(this);
    // A single request object shared by every call to request, which overwrites its fields each
    // time.
    RankRequest rankRequest= new RankRequest();
    public ESRank$ESRankFragment(ESRank esRankActivity) {
        activity = esRankActivity;
        // activity.context must be set before this runs; ESRank assigns it first in onCreate.
        rankData = new ESRank$ESRankData(activity,activity.context);
    }

    // Used when the first load fails; it shows the same no-data message as an empty result.
    private void showLoadingFailed()
    {
        ESloadingNoDataFragment loadNoDataFragment;
        String str = getString(R.string.es_no_data);
        loadNoDataFragment = ESloadingNoDataFragment.newInstance(str, 0);
        getFragmentManager().beginTransaction().replace(R.id.content_layout, loadNoDataFragment).commitAllowingStateLoss();
    }

    @Override
    protected ItemListAdapter getContentAdapter() {
        return searchAdapter;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater=inflater;
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        stoppedSinceViewCreated = false;
        // The listener is attached before any request, because onStop clears it and onStart
        // reattaches only after a stop.
        rankData.setDataRequestListener(this);
        // When the loader reports empty, show the loading view and start type 0. Otherwise show
        // the kept rows, and refresh with type 1 when they are at least a minute old.
        if(rankData.isEmpty())
        {
            showLoadingFragment();
            rankData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
        }
        else
        {
            showListFragment();
            if(shouldRefresh())
            {
                pageIndex = 0;
                rankData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
            }
        }
        return localView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoadFinished(List paramList, int requestType) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // 0: initial load, 1: refresh with new data, 3: refresh without reloading
        switch(requestType)
        {
            case 0:
            {
                // Rows are appended before showListFragment, which picks the list or the no-data
                // view by the adapter's count. With the order reversed, every first load would
                // show no-data.
                listAdapter.appendToList(paramList);
                lastUpdateDate = new Date();
                showListFragment();
                break;
            }
            case 1:
            {
                lastUpdateDate = new Date();
                String str=sdf.format(lastUpdateDate);
                listFragment.finishRefresh(str);
                listAdapter.clear();
                listAdapter.appendToList(paramList);
                break;
            }
            case 3:
            {
                // Type 3 drops paramList and keeps lastUpdateDate, so the next pull still compares
                // against the older stamp.
                String str=sdf.format(new Date());
                listFragment.finishRefresh(str);
                break;
            }
        }

    }
    @Override
    public void onDataLoadFailed(int errorCode, int requestType) {
        switch(requestType)
        {
            case 0:
            {
                showLoadingFailed();
                break;

            }
            case 1:
            case 3:
            {
                String str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(lastUpdateDate != null ? lastUpdateDate : new Date());
                listFragment.finishRefresh(str);
                break;
            }
        }


    }
    @Override
    public void onListViewItemClicked(int index) {
        // The index goes straight to getChatRoomInfoData, which subtracts one, so index 1 opens
        // the first row.
        TTUserRoomInfo user_info = searchAdapter.getChatRoomInfoData(index);
        if (user_info != null) {
            Intent localIntent = new Intent();
            localIntent.setClass(activity.context, ESNameCard.class);
            Bundle localBundle = new Bundle();
            // The entry travels to the name card as a JSON string under the extra key userInfo.
            String str = JSONUtils.ToJsonString(user_info);
            localBundle.putString("userInfo", str);
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
        }
    }

    @Override
    public void onListViewLoaded() {
        if (lastUpdateDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss");
            String str = sdf.format(lastUpdateDate);
            listFragment.setRefreshTime(str);
        }
    }

    @Override
    public void onLoadMore() {
        listFragment.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        rankData.stopRequest();
        // Example: with a load at 10:00:00 and a pull at 10:00:30, 30 000 ms is under 60 000, so
        // type 3 runs and its reply only ends the pull. At 10:01:00 it is type 1, and the rows are
        // replaced.
        int requestType = shouldRefresh()?1:3;
        rankData.asyncRequestData(requestType, request(pageIndex,COUNTPERPAGE));
    }

    @Override
    public void onStop() {
        // Cancelling and detaching keep a late reply away from a stopped fragment. The flag lets
        // onStart restart an initial load that was cut off.
        rankData.stopRequest();
        rankData.setDataRequestListener(null);
        stoppedSinceViewCreated = true;
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning without a new view: attach again and restart an initial load that onStop ended.
        if (stoppedSinceViewCreated) {
            stoppedSinceViewCreated = false;
            rankData.setDataRequestListener(this);
            if (rankData.isEmpty()) {
                rankData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
            }
        }
    }
    // pageIndex and pageSize are ignored; the activity's current userId and slotType are copied
    // into the shared rankRequest.
    protected RankRequest request(int pageIndex, int pageSize) {

        rankRequest.setUserId(activity.userId);
        rankRequest.setSlotType(activity.slotType);
        return rankRequest;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void showListFragment() {
        ESloadingNoDataFragment loadNoDataFragment;
        if(listAdapter.getCount()==0)
        {
            String str = getString(R.string.es_no_data);
            loadNoDataFragment = ESloadingNoDataFragment.newInstance(str, 0);
            getFragmentManager().beginTransaction().replace(R.id.content_layout, loadNoDataFragment).commitAllowingStateLoss();
        }
        else
        {
            getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
        }
    }

    public boolean shouldRefresh() {
        return lastUpdateDate == null
                || (new Date().getTime() - lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME);
    }
}
