// Stand-in for the Baidu Map SDK place record (com.baidu.mapapi.search.core.PoiInfo).
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
