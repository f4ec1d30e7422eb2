/*
 * Plain holder for one prop's listing: name, type, unit, image, original and current price,
 * remaining time and a changeability flag. Each field is set and read through its own setter and
 * getter with no checks, and until a setter runs, numeric fields read as zero and text fields as
 * null.
 */
package com.sy.app.objects;

/**
 * 道具信息
 *
 */
public class TTPropInfo {
    /**
     * Numeric prop id, the same int form that the price, room-prop and user classes in this
     * package use for a prop.
     */
    private int id;
    /**
     * 道具名称
     */
    private String name;
    /**
     * 类型
     */
    private String type;
    /**
     * 单位
     */
    private String unit;
    /**
     * 图像
     */
    private String photo;
    /**
     * 原价钱
     */
    private int origprice;
    /**
     * 现价
     */
    private int nowprice;
    /**
     * 剩余时间
     */
    private long leftTime;
    /**
     * 是否可变更道具
     */
    private int isChangeable;

    public int getId() {
        return id;
    }

    /**
     * Kept as an int rather than a boolean, so whatever value was stored is returned unchanged.
     */
    public int getIsChangeable() {
        return isChangeable;
    }

    /**
     * A long, unlike the int prices, so it can hold values beyond the int range.
     */
    public long getLeftTime() {
        return leftTime;
    }

    public String getName() {
        return name;
    }

    public int getNowprice() {
        return nowprice;
    }

    public int getOrigprice() {
        return origprice;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsChangeable(int isChangeable) {
        this.isChangeable = isChangeable;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowprice(int nowprice) {
        this.nowprice = nowprice;
    }

    public void setOrigprice(int origprice) {
        this.origprice = origprice;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
