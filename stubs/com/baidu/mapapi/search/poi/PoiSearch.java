// Stand-in for the Baidu Map SDK POI search (com.baidu.mapapi.search.poi.PoiSearch): answers
// nearby searches from the local PlaceBook, filtered by keyword and radius, ten places a page,
// delivered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option, location and keyword must not be null");
        }
        // Places come from the local PlaceBook in this stub, unlike the real SDK, which asks
        // Baidu's online search service.
        List<PlaceBook.Place> found = PlaceBook.nearby(option.keyword,
                option.location.latitude, option.location.longitude, option.radius);
        final PoiResult result = new PoiResult();
        int from = option.pageNum * PAGE_CAPACITY;
        if (option.pageNum < 0 || from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<PoiInfo>();
            for (PlaceBook.Place p : found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY))) {
                PoiInfo info = new PoiInfo();
                info.name = p.name;
                info.address = p.address;
                result.allPoi.add(info);
            }
        }
        handler.post(() -> {
            OnGetPoiSearchResultListener l = listener;
            if (l != null) {
                l.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
