// Stand-in for the Baidu Location SDK client (com.baidu.location.LocationClient): the fix comes
// from the system properties stub.location.lat / stub.location.lng (default: central Beijing) and
// is delivered to the registered listeners on the main thread on start() and requestLocation().
// With setIsNeedAddress(true) the address is that of the nearest place in the stand-in PlaceBook.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    static final String DEFAULT_LAT = "39.9150";
    static final String DEFAULT_LNG = "116.4040";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    /** 0 when a fix will be delivered, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        final BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", DEFAULT_LAT));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", DEFAULT_LNG));
        location.locType = BDLocation.TypeGpsLocation;
        if (option.isNeedAddress) {
            PlaceBook.Place p = PlaceBook.nearest(location.latitude, location.longitude, 50000);
            if (p != null) {
                location.province = p.province;
                location.city = p.city;
                location.addrStr = (p.province.equals(p.city) ? "" : p.province) + p.city + p.district;
            }
        }
        handler.post(() -> {
            if (started) {
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
