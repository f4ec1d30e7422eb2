/*
 * Holds one gift prop with its catalog: catalog id and name, prop id, name, price and image URL,
 * each with a plain getter and setter. It implements Serializable, so all of these fields are
 * written when an instance is serialized.
 */
package com.sy.app.objects;

import java.io.Serializable;

/**
 * 礼物参数信息类
 * 
 */
public class TTMeetPropsInfo implements Serializable {
    
    /**
     * Fixes the serialized form's version; changing it stops instances serialized with the old
     * value from being read.
     */
    private static final long serialVersionUID = 1L;

    int meetCatalogId;
    String meetCatalogName;
    int meetPropId;// 礼物的唯一标识
    String meetPropName;
    /**
     * The price is an int with no unit fixed here.
     */
    int meetPropPrice;
    String meetPropUrl;// 礼物图片的URL

    public int getMeetCatalogId() {
        return meetCatalogId;
    }

    public String getMeetCatalogName() {
        return meetCatalogName;
    }

    public int getMeetPropId() {
        return meetPropId;
    }

    public String getMeetPropName() {
        return meetPropName;
    }

    public int getMeetPropPrice() {
        return meetPropPrice;
    }

    public String getMeetPropUrl() {
        return meetPropUrl;
    }

    public void setMeetCatalogId(int meetCatalogId) {
        this.meetCatalogId = meetCatalogId;
    }

    public void setMeetCatalogName(String meetCatalogName) {
        this.meetCatalogName = meetCatalogName;
    }

    public void setMeetPropId(int meetPropId) {
        this.meetPropId = meetPropId;
    }

    public void setMeetPropName(String meetPropName) {
        this.meetPropName = meetPropName;
    }

    public void setMeetPropPrice(int meetPropPrice) {
        this.meetPropPrice = meetPropPrice;
    }

    public void setMeetPropUrl(String meetPropUrl) {
        this.meetPropUrl = meetPropUrl;
    }

}
