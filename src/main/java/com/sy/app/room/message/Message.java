package com.sy.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One line of the room's message list. The type number picks the row layout and is also the
 * list's view type, so it must stay below MessageAdapter.getViewTypeCount(). The time is taken
 * when the message is made and shown as "HH:mm " at the start of the line.
 */
public abstract class Message {

	private final long time = System.currentTimeMillis();
	private String content;

	public abstract int getType();

	public CharSequence getTime() {
		return new SimpleDateFormat("HH:mm ").format(new Date(time));
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
