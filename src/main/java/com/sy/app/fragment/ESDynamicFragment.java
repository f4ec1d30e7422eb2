/*
 * Lists a user's dynamics in pages of ten through a DynamicDataLoader, answering load callbacks by
 * request id. onCreateView shows a loading screen and fetches the first page, or shows the list
 * and refreshes when the last update is 15 seconds old or more. Pull-to-refresh and load more go
 * through the same loader, and its listener is cleared in onStop and set again in onResume.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.DynamicDataLoader;
import com.sy.app.data.request.DynamicDataRequest;
import com.sy.app.objects.ESUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESDynamicFragment extends ESContentFragment implements DataLoadListener ,ESListFragment.ESListFragmentListener {

    private static final int COUNTPERPAGE = 10;
    public static final int ROOM_REFRESH_TIME = 15000;
    private Date lastUpdateDate = null;
    // Count of pages loaded past the first; load more starts at (pageIndex + 1) * 10 and a refresh
    // resets it to 0.
    private volatile int pageIndex = 0;
    private DynamicDataLoader userDynamicData = null;
    private ESUserInfo userInfo = new ESUserInfo();
    private Context context;

    public ESDynamicFragment(Context context){
        super(null);
        this.context = context;
    }
    public ESDynamicFragment(Context context, ESUserInfo userInfo){
        super(null);
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    protected ItemListAdapter getContentAdapter() {
        return new ESDynamicFragment$ESRoomAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // A new loader is built each time the view is created, and this fragment becomes its
        // listener before any request is sent.
        userDynamicData = new DynamicDataLoader(getActivity());
        userDynamicData.setDataRequestListener(this);
        if (userDynamicData.isEmpty()) {
            showLoadingFragment();
            userDynamicData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
        } else  {
            showListFragment();
            if (shouldRefresh()) {
                pageIndex = 0;
                userDynamicData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
            }
        }
        return view;
    }

    // Failures leave pageIndex unchanged, so a retried load more asks for the same rows; refresh
    // failures stamp the current time.
    @Override
    public void onDataLoadFailed(int errorNo, int requestId) {
        switch (requestId) {
            case 0:
                showLoadingFailedFragment();
                break;
            case 1:
            case 3:
                listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date()));
                break;
            case 2:
                listFragment.finishLoadMore();
                break;
        }
    }

    // requestId: 0 first load, 1 refresh, 2 load more, 3 refresh within the refresh interval
    @Override
    public void onDataLoadFinished(List list, int requestId) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm:ss");
        switch (requestId) {
            case 0:
                showListFragment();
                listAdapter.appendToList(list);
                lastUpdateDate = new Date();
                break;
            // Example: with pageIndex 0, load more requested rows 10 to 19; on success pageIndex
            // becomes 1, so the next load more starts at row 20.
            case 2:
                listAdapter.appendToList(list);
                listFragment.finishLoadMore();
                pageIndex++;
                break;
            // A refresh replaces the whole list with the first page and restarts paging from 0.
            case 1:
                lastUpdateDate = new Date();
                String timeRefresh = df.format(lastUpdateDate);
                listFragment.finishRefresh(timeRefresh);
                pageIndex = 0;
                listAdapter.clear();
                listAdapter.appendToList(list);
                break;
            // Within the refresh interval the returned rows are not applied; only the refresh
            // indicator is closed.
            case 3:
                String time = df.format(new Date());
                listFragment.finishRefresh(time);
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
            String time = dateFormat.format(lastUpdateDate);
            listFragment.setRefreshTime(time);
        }
    }

    @Override
    public void onLoadMore() {
        // When the adapter already holds the loader's total count, no request is made and the
        // indicator is just closed.
        if (listAdapter.getCount() < userDynamicData.getTotalData()){
            userDynamicData.asyncRequestData(
                    2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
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
        userDynamicData.stopRequest();
        pageIndex = 0;
        // Example: a last update 10 seconds ago gives 10000 < 15000, so id 3 is sent and its
        // result only closes the indicator.
        int requestId = shouldRefresh()?1:3;
		// pageIndex is 0 here, so the refresh asks for rows 0 to 9.
		userDynamicData.asyncRequestData(requestId, request(pageIndex, COUNTPERPAGE));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userDynamicData != null){
            userDynamicData.setDataRequestListener(this);
            userDynamicData.restartStoppedFirstLoad();
        }
    }

    @Override
    public void onStop() {
        // onCreateView must have created the loader before this runs; the listener cleared here is
        // set again in onResume.
        userDynamicData.stopRequest();
        userDynamicData.setDataRequestListener(null);
        super.onStop();
    }

    // Builds a request of type 1 for this fragment's user, starting at beginRow and asking for
    // numOfRow items.
    protected DynamicDataRequest request(int beginRow, int numOfRow) {
        DynamicDataRequest request = new DynamicDataRequest();
 		request.setUserId(userInfo.getUserId());
		request.setRequestType(1);
		request.setStart(beginRow);
		request.setCount(numOfRow);
        return request;
    }

    public boolean shouldRefresh() {
        return lastUpdateDate == null || new Date().getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME;
    }
}
