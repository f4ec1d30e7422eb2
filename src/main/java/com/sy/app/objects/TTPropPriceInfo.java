/*
 * Carries one price option for a prop: the prop's id, its validity period, its current price and
 * its original price. All four are plain ints set and read through setters and getters, with no
 * validation and no derived values.
 */
package com.sy.app.objects;

/**
 * 道具价格信息
 */
public class TTPropPriceInfo {
    /**
     * 道具id
     */
    private int propId;
    /**
     * 道具有效期限
     */
    private int periodOfValidity;
    /**
     * 道具价格
     */
    private int propPrice;
    /**
     * 道具原价格
     */
    private int originalPrice;

    public int getOriginalPrice() {
        return originalPrice;
    }

    /**
     * No unit for the period is fixed here; the value is returned exactly as it was set.
     */
    public int getPeriodOfValidity() {
        return periodOfValidity;
    }

    public int getPropId() {
        return propId;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPeriodOfValidity(int periodOfValidity) {
        this.periodOfValidity = periodOfValidity;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }

}
