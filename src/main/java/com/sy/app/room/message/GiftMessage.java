package com.sy.app.room.message;

import com.sy.app.objects.ESGiftInfo;

/**
 * A gift line: sender and optional receiver (name and id; a receiver id of 0 means none), whether
 * the sender is on the rank list, the gift, how many and in what unit, and an icon address.
 */
public class GiftMessage extends Message {

	private String from;
	private long fromId;
	private String to;
	private long toId;
	private boolean rank;
	private ESGiftInfo giftInfo;
	private int count;
	private String unit;
	private String iconUrl;

	@Override
	public int getType() {
		return 1;
	}

	public int getCount() {
		return count;
	}

	public String getFrom() {
		return from;
	}

	public long getFromId() {
		return fromId;
	}

	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTo() {
		return to;
	}

	public long getToId() {
		return toId;
	}

	public String getUnit() {
		return unit;
	}

	public boolean isRank() {
		return rank;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRank(boolean rank) {
		this.rank = rank;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
