package com.sy.app.room.message;

import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;

/**
 * A prize line: the winner, the award type (an activity prize or a lucky-gift prize), the
 * activity or gift name, the room it was won in, the count as text, and the prize in the
 * content.
 */
public class TTCAwardMessage extends Message {

	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_LUCKY = 2;

	private String awardActivity;
	private TTUserRoomInfo roomUserInfo;
	private TTUserInfo userInfo;
	private String count;
	private int awardType;

	@Override
	public int getType() {
		return 4;
	}

	public String getAwardActivity() {
		return awardActivity;
	}

	public int getAwardType() {
		return awardType;
	}

	public String getCount() {
		return count;
	}

	public TTUserRoomInfo getRoomUserInfo() {
		return roomUserInfo;
	}

	public TTUserInfo getUserInfo() {
		return userInfo;
	}

	public void setAwardActivity(String awardActivity) {
		this.awardActivity = awardActivity;
	}

	public void setAwardType(int awardType) {
		this.awardType = awardType;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUserInfo(TTUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setUserRoomInfo(TTUserRoomInfo roomUserInfo) {
		this.roomUserInfo = roomUserInfo;
	}
}
