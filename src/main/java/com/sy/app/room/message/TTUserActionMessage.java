package com.sy.app.room.message;

/**
 * A room action one user takes on another (kick, silence, a seat taken over): who did it and to whom.
 */
public abstract class TTUserActionMessage extends Message {

	private long userId;
	private String nickName;
	private long duserId;
	private String dNickname;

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
