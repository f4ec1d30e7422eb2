/*
 * Holder for one award event: the audience member and gift involved, room, win type, count, prop
 * id, total money, date-time, times, and a play-flash flag.
 */
package com.sy.app.objects;

public class ESAwardInfo{
	/**
	 * Both start as fresh instances, so the getters return non-null until release() runs or a
	 * setter is given null.
	 */
	ESAudienceInfo audienceInfo = new ESAudienceInfo();
	ESGiftInfo giftInfo = new ESGiftInfo();
	long roomId;
	int winType;
	long count;
	int propId;
	long totalMoney;
	long dateTime;
	/**
	 * Public and without accessors, unlike the other fields, so it is read and written directly.
	 */
	public String roomName;
	int times;
	boolean playFlash;
	
	
	
	
	public ESAudienceInfo getAudienceInfo() {
		return audienceInfo;
	}
	public long getCount() {
		return count;
	}
	public long getDateTime() {
		return dateTime;
	}
	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}
	public boolean getPlayFlash() {
		return playFlash;
	}
	public final int getPropId() {
		return this.propId;
	}
	public long getRoomId() {
		return roomId;
	}
	public int getTimes() {
		return times;
	}
	public final long getTotalMoney() {
		return this.totalMoney;
	}
	public int getWinType() {
		return winType;
	}
	/**
	 * Drops both references by setting them to null. Afterwards getAudienceInfo and getGiftInfo
	 * return null until the setters are called again.
	 */
	public void release()
	{
		if(audienceInfo != null)
		{
			audienceInfo = null;
		}
		if(giftInfo != null)
		{
			giftInfo = null;
		}
	}
	
	public void setAudienceInfo(ESAudienceInfo audienceInfo) {
		this.audienceInfo = audienceInfo;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}
	public void setPlayFlash(boolean playFlash) {
		this.playFlash = playFlash;
	}
	public final void setPropId(int propId) {
		this.propId = propId;
	}
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public final void setTotalMoney(long totalMoney) {
		this.totalMoney = totalMoney;
	}
	public void setWinType(int winType) {
		this.winType = winType;
	}

	
}
