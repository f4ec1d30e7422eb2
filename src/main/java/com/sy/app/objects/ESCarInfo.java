/*
 * Plain holder for a car item: id, nickname, current and original price, unit, limit flag, time
 * left, photo, icon, zip resource and the caranim int. Some fields are declared below the
 * accessors that use them. Java allows this, because member order inside a class does not matter
 * to methods.
 */
package com.sy.app.objects;

public class ESCarInfo {
	private int id;
	private String nickname;
	private int nowprice;
	private int origprice;
	private int leftTime;
	private String photo;
	private String carZip;
	/**
	 * Set to 0 explicitly; every other numeric field is also 0 until set, by Java's default.
	 */
	private int caranim = 0;
	public String getCarZip() {
		return carZip;
	}
	public int getCaranim()
	{
		return caranim;
	}

	public void setCaranim(int caranim)
	{
		this.caranim = caranim;
	}

	public int getID() {
		return id;
	}
	public String getIcon() {
		return icon;
	}

	private String icon;
	public int getIfLimit() {
		return ifLimit;
	}
	public int getLeftTime() {
		return leftTime;
	}
	public String getNickname() {
		return nickname;
	}
	public int getNowprice() {
		return nowprice;
	}
	public int getOrigprice() {
		return origprice;
	}
	public String getPhoto() {
		return photo;
	}
	public String getUnit() {
		return unit;
	}
	public void setCarZip(String carZip) {
		this.carZip = carZip;
	}
	public void setID(int id) {
		this.id = id;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIfLimit(int ifLimit) {
		this.ifLimit = ifLimit;
	}
	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNowprice(int nowprice) {
		this.nowprice = nowprice;
	}
	public void setOrigprice(int origprice) {
		this.origprice = origprice;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	private int ifLimit;
	private String unit;

}
