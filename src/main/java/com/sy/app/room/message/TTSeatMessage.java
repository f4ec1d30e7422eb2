package com.sy.app.room.message;

/**
 * A seat taken in a room: who took it and, when it was taken from someone, who lost it (duser id
 * 0 for a free seat), and the room.
 */
public class TTSeatMessage extends Message {

	private long userId;
	private String nickName;
	private long duserId;
	private String dNickname;
	private long roomId;

	@Override
	public int getType() {
		return 11;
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

	public long getRoomId() {
		return roomId;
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

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
