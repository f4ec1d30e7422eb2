/*
 * Shows the gift ranking as a pull-to-refresh list and drives its loading through a loader built
 * in the constructor. onCreateView and onStart attach this fragment and start requests, and onStop
 * cancels and detaches. Results come back through onDataLoadFinished or onDataLoadFailed, tagged
 * with a request type. A refresh replaces the rows only when the last successful load is at least
 * a minute old; otherwise the reply is dropped and the pull just ends.
 */
package com.sy.app.Rank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.UserRequest;
import com.sy.app.data.request.RankRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.fragment.ESContentFragment;
import com.sy.app.fragment.ESListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESQingXinActivity$ESQingXinFragment extends ESContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener{
    final  ESQingXinActivity activity;
    private static final int COUNTPERPAGE = 10;
    private Date lastUpdateDate = null;
    // The minimum age, 60 000 ms, of the last successful load before shouldRefresh allows new
    // rows.
    public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;
    // Set back to 0 before a view-creation refresh and otherwise changed only through
    // setPageIndex. Load-more ends at once without paging.
    private volatile int pageIndex = 0;
    private ESQingXinActivity$ESQiangxinData rankData;
    // True from onStop until the next onCreateView or onStart. It tells onStart whether it must
    // restart an initial load that was cut off.
    private boolean stoppedSinceViewCreated = false;

    protected LayoutInflater layoutInflater;
    private ESQingXinActivity$ESQingXinFragment$ESQingxinRankAdapter searchAdapter =new ESQingXinActivity$ESQingXinFragment$ESQingxinRankAdapter(this);
    RankRequest rankRequest= new RankRequest();
    // The activity's mContext must already be set, because the loader is built from it here. The
    // activity assigns it before it creates this fragment.
    public ESQingXinActivity$ESQingXinFragment(ESQingXinActivity esQingxinActivity) {
        activity = esQingxinActivity;
        rankData = new ESQingXinActivity$ESQiangxinData(activity,activity.mContext);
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
        // Attached on every view creation and in onStart, because onStop clears the listener.
        rankData.setDataRequestListener(this);
        // When the loader reports empty, show the loading view and start type 0. Otherwise show
        // the kept rows at once, and refresh with type 1 if they are at least a minute old.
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
                showListFragment();
                listAdapter.appendToList(paramList);
                // The first success stamps lastUpdateDate, which starts the one-minute window
                // checked by shouldRefresh.
                lastUpdateDate = new Date();

                break;
            }
            case 1:
            {
                lastUpdateDate = new Date();
                String str=sdf.format(lastUpdateDate);
                listFragment.finishRefresh(str);
                // Clear, then append, so a refresh replaces the rows instead of adding a second
                // copy.
                listAdapter.clear();
                listAdapter.appendToList(paramList);
                break;
            }
            case 3:
            {
                // Type 3 ignores paramList: the rows and lastUpdateDate stay as they were, and
                // only the pull indicator stops.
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
                showLoadingFailedFragment();
                break;

            }
            case 1:
            case 3:
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // A failed refresh keeps the old rows and shows the time of the last success, or
                // now if there never was one.
                listFragment.finishRefresh(sdf.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
                break;
            }
        }


    }
    @Override
    public void onListViewItemClicked(int arg0) {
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
        // Example: with a load at 10:00:00 and a pull at 10:00:45, 45 000 ms is under 60 000, so
        // type 3 is sent and its reply dropped. A pull at 10:01:00 gives type 1, which replaces
        // the rows.
        int requestType = shouldRefresh()?1:3;
        rankData.asyncRequestData(requestType, request(pageIndex,COUNTPERPAGE));
    }

    @Override
    public void onStart() {
        super.onStart();
        rankData.setDataRequestListener(this);
        // Returning without a new view: restart an initial load that onStop ended.
        if (stoppedSinceViewCreated && rankData.isEmpty())
            rankData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
        stoppedSinceViewCreated = false;
    }

    @Override
    public void onStop() {
        // Cancelling and detaching keep a reply from reaching this fragment while it is stopped.
        // The flag lets onStart restart an initial load cut off here.
        rankData.stopRequest();
        rankData.setDataRequestListener(null);
        stoppedSinceViewCreated = true;
        super.onStop();
    }
    // Builds a new UserRequest on each call, carrying only the activity's user id; pageIndex and
    // pageSize are not used.
    protected UserRequest request(int pageIndex, int pageSize) {
        UserRequest request = new UserRequest();
        request.setUserId(activity.userId);
        return request;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public boolean shouldRefresh() {
        // True when nothing has loaded yet, or when at least 60 000 ms have passed since the last
        // successful load.
        return lastUpdateDate == null
                || (new Date().getTime() - lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME);
    }
}
