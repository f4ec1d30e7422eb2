package com.sy.app.room.message;

/**
 * A user kicked out of the room: who did it and who was kicked.
 */
public class TTKickSomeoneMessage extends TTUserActionMessage {

	@Override
	public int getType() {
		return 8;
	}
}
