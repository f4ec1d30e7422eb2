package com.sy.app.room.message;

/**
 * A system notice; its content is HTML and may hold links.
 */
public class SystemMessage extends Message {

	@Override
	public int getType() {
		return 2;
	}
}
