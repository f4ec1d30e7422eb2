package com.sy.app.room.message;

/**
 * A user silenced in the room: who did it and who was silenced.
 */
public class TTSilenceSomeoneMessage extends Message {

	private long userId;
	private String nickName;
	private long duserId;
	private String dNickname;

	@Override
	public int getType() {
		return 12;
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
