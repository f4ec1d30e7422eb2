package com.sy.app.objects;

import java.io.Serializable;

/**
 * One KTV appointment on the square: who posted it (id, nickname, level, gender, portrait), its
 * title, and what it asks for (address, number of people, gender, who pays, whether counsel is
 * offered, time in milliseconds and the distance value). It travels in an Intent as
 * "ESKTVAppointInfo".
 */
public class ESKTVAppointInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int appointId;// 约会ID
	private long userId;// 发起人ID
	private String title;// 约会标题
	private String nickname;
	private int actorLevel;
	private int gender;
	private String portrait_path_128;
	private String requireAddress;// 约会地点
	private int appointNum;// 约会人数
	private int requireGender;// 要求性别
	private int requireType;// 付款方式
	private int isCounsel;
	private long requireTime;// 约会时间（毫秒）
	private double requirePoint;// 距离

	public int getActorLevel() {
		return actorLevel;
	}

	public int getAppointId() {
		return appointId;
	}

	public int getAppointNum() {
		return appointNum;
	}

	public int getGender() {
		return gender;
	}

	public int getIsCounsel() {
		return isCounsel;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait_path_128() {
		return portrait_path_128;
	}

	public String getRequireAddress() {
		return requireAddress;
	}

	public int getRequireGender() {
		return requireGender;
	}

	public double getRequirePoint() {
		return requirePoint;
	}

	public long getRequireTime() {
		return requireTime;
	}

	public int getRequireType() {
		return requireType;
	}

	public String getTitle() {
		return title;
	}

	public long getUserId() {
		return userId;
	}

	public void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public void setAppointId(int appointId) {
		this.appointId = appointId;
	}

	public void setAppointNum(int appointNum) {
		this.appointNum = appointNum;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsCounsel(int isCounsel) {
		this.isCounsel = isCounsel;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait_path_128(String portrait_path_128) {
		this.portrait_path_128 = portrait_path_128;
	}

	public void setRequireAddress(String requireAddress) {
		this.requireAddress = requireAddress;
	}

	public void setRequireGender(int requireGender) {
		this.requireGender = requireGender;
	}

	public void setRequirePoint(double requirePoint) {
		this.requirePoint = requirePoint;
	}

	public void setRequireTime(long requireTime) {
		this.requireTime = requireTime;
	}

	public void setRequireType(int requireType) {
		this.requireType = requireType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
