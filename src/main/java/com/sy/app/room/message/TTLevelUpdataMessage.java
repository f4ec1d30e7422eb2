package com.sy.app.room.message;

/**
 * A user's level went up: anchor 0 is the rich level, any other value the actor level.
 */
public class TTLevelUpdataMessage extends Message {

	private String nickName;
	private long userId;
	private int anchor;
	private int level;

	@Override
	public int getType() {
		return 10;
	}

	public int getAnchor() {
		return anchor;
	}

	public int getLevel() {
		return level;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUserId() {
		return userId;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
