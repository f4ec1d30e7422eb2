package com.sy.app.room.message;

/**
 * A chat line: sender and optional receiver (name and id; a receiver id of 0 means to everyone),
 * whether it is private, whether the sender is on the rank list, the sender's icon address and
 * both users' guard levels (0 none, 1 yellow, 2 blue).
 */
public class ChatMessage extends Message {

	private String from;
	private long fromId;
	private String to;
	private long toId;
	private boolean isPrivate;
	private Boolean rank;
	private String iconUrl;
	private int sGuard;
	private int dGuard;

	@Override
	public int getType() {
		return 0;
	}

	public int getDGuard() {
		return dGuard;
	}

	public String getFrom() {
		return from;
	}

	public long getFromId() {
		return fromId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getSGuard() {
		return sGuard;
	}

	public String getTo() {
		return to;
	}

	public long getToId() {
		return toId;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public Boolean isRank() {
		return rank;
	}

	public void setDGuard(int dGuard) {
		this.dGuard = dGuard;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public void setRank(Boolean rank) {
		this.rank = rank;
	}

	public void setSGuard(int sGuard) {
		this.sGuard = sGuard;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}
}
