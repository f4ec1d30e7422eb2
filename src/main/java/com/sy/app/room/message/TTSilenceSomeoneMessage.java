package com.sy.app.room.message;

/**
 * A user silenced in the room: who did it and who was silenced.
 */
public class TTSilenceSomeoneMessage extends TTUserActionMessage {

	@Override
	public int getType() {
		return 12;
	}
}
