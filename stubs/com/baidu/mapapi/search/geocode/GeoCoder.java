// Stand-in for the Baidu Map SDK geocoder (com.baidu.mapapi.search.geocode.GeoCoder): reverse
// geocoding answers with the province/city/district of the nearest place in the local PlaceBook
// (within 50 km), on the main thread; farther points are not found. destroy() drops the listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    static final double MAX_DISTANCE = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option and location must not be null");
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceBook.Place p = PlaceBook.nearest(option.location.latitude, option.location.longitude,
                MAX_DISTANCE);
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = p.province;
            detail.city = p.city;
            detail.district = p.district;
            result.addressDetail = detail;
        }
        handler.post(() -> {
            OnGetGeoCoderResultListener l = listener;
            if (l != null) {
                l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    // Frees the geocoder: a search still on its way reaches no listener.
    public void destroy() {
        listener = null;
    }
}
