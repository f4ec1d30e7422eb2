/*
 * Holds one room activity record: a gift id, a room number and a total, each an int with plain
 * accessors.
 */
package com.sy.app.objects;

/**
 * 萤石活动信息
 * 
 */
public class TTCRoomActivityInfo {
	private int giftId;
	private int roomNum;
	private int total;

	public int getGiftId() {
		return giftId;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public int getTotal() {
		return total;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
