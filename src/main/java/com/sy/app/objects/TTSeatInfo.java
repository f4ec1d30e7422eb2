/*
 * Describes one seat: its index, a count, a price and the user occupying it.
 */
package com.sy.app.objects;

public class TTSeatInfo {
    private int seatIndex;
    private int count;
    private int price;
    /**
     * Holds the TTUserInfo object passed to setInfo, not a copy, so later changes to that user are
     * seen here; it is null until set.
     */
    private TTUserInfo info;

    public int getCount() {
        return count;
    }

    public TTUserInfo getInfo() {
        return info;
    }

    public int getPrice() {
        return price;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInfo(TTUserInfo info) {
        this.info = info;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

}
