// Stand-in for the Baidu Location SDK fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {
    /** Location type of a satellite fix. */
    public static final int TypeGpsLocation = 61;

    double latitude;
    double longitude;
    int locType;
    String province;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /** Address parts are filled only when the option asked for them and the point is known. */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
