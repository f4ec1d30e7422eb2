// Part of the Baidu Map SDK stand-in: the small local place list that the POI search, the
// reverse geocoder and the location client answer from (no map service on this device).
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final double lat;
        public final double lng;

        Place(String name, String address, String province, String city, String district,
                double lat, double lng) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * All searches here answer from these sixteen fixed places, where Baidu's SDK queries its
     * online map service, so a point farther than the search radius from every entry finds
     * nothing.
     */
    private static final Place[] PLACES = {
        new Place("欢歌KTV(王府井店)", "王府井大街88号", "北京市", "北京市", "东城区", 39.9140, 116.4110),
        new Place("麦浪KTV(东单店)", "东单北大街120号", "北京市", "北京市", "东城区", 39.9130, 116.4180),
        new Place("星光量贩KTV(前门店)", "前门大街35号", "北京市", "北京市", "东城区", 39.8980, 116.3980),
        new Place("乐享KTV(西单店)", "西单北大街131号", "北京市", "北京市", "西城区", 39.9110, 116.3740),
        new Place("声动KTV(朝阳门店)", "朝阳门外大街18号", "北京市", "北京市", "朝阳区", 39.9240, 116.4350),
        new Place("金曲KTV(东直门店)", "东直门内大街66号", "北京市", "北京市", "东城区", 39.9400, 116.4260),
        new Place("悦声KTV(崇文门店)", "崇文门外大街9号", "北京市", "北京市", "东城区", 39.8990, 116.4170),
        new Place("新声KTV(宣武门店)", "宣武门外大街10号", "北京市", "北京市", "西城区", 39.8960, 116.3750),
        new Place("回音KTV(鼓楼店)", "鼓楼东大街200号", "北京市", "北京市", "东城区", 39.9400, 116.4000),
        new Place("歌海KTV(德胜门店)", "德胜门外大街15号", "北京市", "北京市", "西城区", 39.9530, 116.3800),
        new Place("畅响KTV(建国门店)", "建国门内大街7号", "北京市", "北京市", "东城区", 39.9080, 116.4350),
        new Place("好声音KTV(三里屯店)", "三里屯路19号", "北京市", "北京市", "朝阳区", 39.9340, 116.4550),
        new Place("欢歌KTV(通州店)", "新华大街50号", "北京市", "北京市", "通州区", 39.9080, 116.6570),
        new Place("麦浪KTV(和平路店)", "南京路108号", "天津市", "天津市", "和平区", 39.1190, 117.1950),
        new Place("王府井书店", "王府井大街218号", "北京市", "北京市", "东城区", 39.9160, 116.4110),
        new Place("东单体育中心", "东单北大街19号", "北京市", "北京市", "东城区", 39.9120, 116.4190),
    };

    private PlaceBook() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Places whose name contains the keyword (any case) within radius metres, nearest first. */
    public static List<Place> nearby(String keyword, double lat, double lng, int radius) {
        String key = keyword == null ? "" : keyword.toLowerCase();
        List<Place> found = new ArrayList<Place>();
        for (Place p : PLACES) {
            if (p.name.toLowerCase().contains(key) && distance(lat, lng, p.lat, p.lng) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        return found;
    }

    /** The nearest place within maxMetres, or null. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : PLACES) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
