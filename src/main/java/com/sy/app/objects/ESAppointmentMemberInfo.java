/*
 * Plain holder for a member on an appointment: nickname, gender, portrait URL and phone, the actor
 * and rich levels, requirePoint as a double, and the room and user ids. Every field is private and
 * changes only through its setter, with no validation and no defaults beyond Java's zero and null.
 */
package com.sy.app.objects;

public class ESAppointmentMemberInfo {
	
	private int  actorLevel;
	private int  gender;
	private String nickname;
	private String phoneNum;
	private String  portrait_128_url;
	private double requirePoint;
	private int  richLevel;
	private long  roomId;
	/**
	 * userId and roomId are long, like ESDynamicInfo.userId, so they hold ids beyond the int
	 * range.
	 */
	private long userId;
	
	
	public int getActorLevel() {
		return actorLevel;
	}
	public int getGender() {
		return gender;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getPortrait_128_url() {
		return portrait_128_url;
	}
	public double getRequirePoint() {
		return requirePoint;
	}
	public int getRichLevel() {
		return richLevel;
	}
	public long getRoomId() {
		return roomId;
	}
	public long getUserId() {
		return userId;
	}
	public void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setPortrait_128_url(String portrait_128_url) {
		this.portrait_128_url = portrait_128_url;
	}
	public void setRequirePoint(double requirePoint) {
		this.requirePoint = requirePoint;
	}
	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}

}
