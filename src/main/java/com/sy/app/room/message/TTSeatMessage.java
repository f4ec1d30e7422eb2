package com.sy.app.room.message;

/**
 * A seat taken in a room: who took it and, when it was taken from someone, who lost it (duser id
 * 0 for a free seat), and the room.
 */
public class TTSeatMessage extends TTUserActionMessage {

	private long roomId;

	@Override
	public int getType() {
		return 11;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
}
