package com.sy.app.room.message;

/**
 * A user kicked out of the room: who did it and who was kicked.
 */
public class TTKickSomeoneMessage extends Message {

	private long userId;
	private String nickName;
	private long duserId;
	private String dNickname;

	@Override
	public int getType() {
		return 8;
	}

	public String getDNickname() {
		return dNickname;
	}

	public long getDuserId() {
		return duserId;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUserId() {
		return userId;
	}

	public void setDNickname(String dNickname) {
		this.dNickname = dNickname;
	}

	public void setDuserId(long duserId) {
		this.duserId = duserId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
