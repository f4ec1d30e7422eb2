package com.sy.app.room.message;

import com.sy.app.objects.TTUserInfo;

/**
 * A red packet opened: who sent it, who opened it, the money got or a win text, and the packet
 * kind (1 god of wealth, 2 manager, other plain).
 */
public class TTRedPacketMessage extends Message {

	private TTUserInfo sendUserInfo;
	private TTUserInfo rUserInfo;
	private int money;
	private String winInfo;
	private int packetType;

	@Override
	public int getType() {
		return 7;
	}

	public int getMoney() {
		return money;
	}

	public int getPacketType() {
		return packetType;
	}

	public TTUserInfo getRUserInfo() {
		return rUserInfo;
	}

	public TTUserInfo getSendUserInfo() {
		return sendUserInfo;
	}

	public String getWinInfo() {
		return winInfo;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}

	public void setRUserInfo(TTUserInfo rUserInfo) {
		this.rUserInfo = rUserInfo;
	}

	public void setSendUserInfo(TTUserInfo sendUserInfo) {
		this.sendUserInfo = sendUserInfo;
	}

	public void setWinInfo(String winInfo) {
		this.winInfo = winInfo;
	}
}
