/*
 * Shows one catalog's group list loaded through a PagedDataLoader, using the same request-id
 * scheme as the dynamic list but without paging. The first view shows a loading screen and fetches
 * page 0, or shows the list and refreshes when the last update is at least one minute old. Load
 * more only closes its indicator, and pageIndex is only ever set to 0, so every request asks for
 * page 0.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.request.GroupDataRequest;
import com.sy.app.objects.TTCatalogInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESGroupFragment extends ESContentFragment implements DataLoadListener {

    private static final int COUNTPERPAGE = 10;
    // 60 * 1000 ms, one minute between real refreshes.
    public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;
    private Date lastUpdateDate = null;
    private volatile int pageIndex = 0;
    private PagedDataLoader catalogRoomData = null;

    public ESGroupFragment(TTCatalogInfo catalogInfo) {
        super(catalogInfo);
        catalogRoomData = new PagedDataLoader(getActivity());
    }

    @Override
    protected ItemListAdapter getContentAdapter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        catalogRoomData.setDataRequestListener(this);
        if (catalogRoomData.isEmpty()) {
            showLoadingFragment();
            catalogRoomData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
        } else {
            showListFragment();
            if (shouldRefresh()) {
                pageIndex = 0;
                catalogRoomData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
            }
        }
        return view;
    }

    @Override
    public void onDataLoadFailed(int errorNo, int requestId) {
        // There is no case for id 2, since load more sends no request here.
        switch (requestId) {
            case 0:
                showLoadingFailedFragment();
                break;
            case 1:
            case 3:
                // A failed refresh shows the last successful update time, or the current time when
                // nothing has loaded yet.
                Date shown = lastUpdateDate != null ? lastUpdateDate : new Date();
                listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(shown));
                break;
        }
    }

    // requestId: 0 first load, 1 refresh, 3 refresh within the refresh interval
    @Override
    public void onDataLoadFinished(List list, int requestId) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        switch (requestId) {
            case 0:
                showListFragment();
                listAdapter.appendToList(list);
                lastUpdateDate = new Date();
                break;
            // A refresh replaces the list contents with the new rows and stamps the update time.
            case 1:
                lastUpdateDate = new Date();
                String time = df.format(lastUpdateDate);
                listFragment.finishRefresh(time);
                listAdapter.clear();
                listAdapter.appendToList(list);
                break;
            // Inside the one-minute window the returned rows are discarded and only the indicator
            // closes.
            case 3:
                time = df.format(new Date());
                listFragment.finishRefresh(time);
                break;
        }
    }

    @Override
    public void onListViewItemClicked(int position) {
    }

    @Override
    public void onListViewLoaded() {
        if (lastUpdateDate != null) {
            // This uses month/day/year order, while the refresh callbacks use year/month/day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String time = dateFormat.format(lastUpdateDate);
            listFragment.setRefreshTime(time);
        }
    }

    @Override
    public void onLoadMore() {
        // Closes the load-more indicator at once, because this list loads a single page.
        listFragment.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        catalogRoomData.stopRequest();
        // Example: 30 seconds after the last update, 30000 < 60000, so id 3 is sent.
        int requestId = shouldRefresh() ? 1 : 3;
        catalogRoomData.asyncRequestData(requestId, request(pageIndex, COUNTPERPAGE));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (catalogRoomData != null) {
            catalogRoomData.setDataRequestListener(this);
        }
    }

    @Override
    public void onStop() {
        catalogRoomData.stopRequest();
        catalogRoomData.setDataRequestListener(null);
        super.onStop();
    }

    // catalogInfo must be non-null here; its catalog id selects the groups, with request type 1
    // and filter type 0.
    protected GroupDataRequest request(int page, int countPerPage) {
        GroupDataRequest request = new GroupDataRequest();
 		request.setPage(page); request.setCountPerPage(countPerPage);
 		request.setRequestType(1);
 		request.setFilterType(0);
        request.setCatalogId(catalogInfo.getCatalogId());
        return request;
    }

    // True before the first successful load, while lastUpdateDate is still null.
    public boolean shouldRefresh() {
        return lastUpdateDate == null || new Date().getTime() - lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME;
    }
}
