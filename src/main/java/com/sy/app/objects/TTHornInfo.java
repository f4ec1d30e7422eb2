/*
 * Holds two coded ints, chatType and times; nothing here checks them against the codes in the
 * field comments.
 */
package com.sy.app.objects;

public class TTHornInfo {

	private int chatType; // "1世界，2房间，3区域";
	private int times;// "7小号，6大号...."

	public int getChatType() {
		return chatType;
	}

	public int getTimes() {
		return times;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setTimes(int times) {
		this.times = times;
	}

}
