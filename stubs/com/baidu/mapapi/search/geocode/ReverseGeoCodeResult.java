// Stand-in for the Baidu Map SDK reverse-geocode result (com.baidu.mapapi.search.geocode).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    AddressComponent addressDetail;

    /** Null when the point is not near any known place. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
