/*
 * Plain holder of one breaking-egg win: fields are filled through the setters and read back
 * through the getters, with nothing checked, so unset strings stay null and unset numbers 0.
 */
package com.sy.app.room.message;

/**
 * A breaking-egg win: the winner, what kind of win, and the gift won with its image address.
 */
public class TTBreakingeggMesage extends Message {

	private long userId;
	private String nickName;
	private String wintype;
	private int giftId;
	private String giftName;
	private String giftUrl;

	@Override
	public int getType() {
		// Fixed at 6 for every instance, so all breaking-egg lines share one row layout and list
		// view type.
		return 6;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUserId() {
		return userId;
	}

	public String getWintype() {
		return wintype;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setWintype(String wintype) {
		this.wintype = wintype;
	}
}
