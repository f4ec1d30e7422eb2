/*
 * Holds one shop item that may be a gift pack or a single gift: id, name, icon, full picture path,
 * unit, current and original prices, purchase limit, time limit, remaining time and a list of
 * contained gifts. All fields are plain ints, longs, strings and a raw ArrayList with direct
 * accessors. No method checks the flag and limit values described in the field comments.
 */
package com.sy.app.objects;

import java.util.ArrayList;

public class TTCardGiftInfo {

	private int cardId;// 礼包Id
	/**
	 * A raw ArrayList with no element type, so callers must cast what they read. It stays null
	 * until setChildInfos is called, unlike lists elsewhere in this package that are created with
	 * the object.
	 */
	private ArrayList childInfos;// 礼包内的礼物的简单信息
	private String icon;// 礼包Icon
	private int isPacket;// 礼包为1,礼物为0
	private int isPersonal;// 0为普通礼物，1为私人订制礼物
	private String name;
	private String photo;// 礼包的完整展示图的相对路径
	private String unit;// 单位
	/**
	 * Prices are ints with no currency or unit fixed here.
	 */
	private int nowprice;// 礼物现价
	private long ifLimit;// 是否限制时间，0,不限制，1天,14天,1月,3月,6月,12月
	private int origprice;// 礼物原价
	private int limitNum;// 礼物限购数量，-1,不限
	private int leftTime;// 限购剩余时间，0,已过期，其他数据即为剩余时间

	public int getCardId() {
		return cardId;
	}

	public ArrayList getChildInfos() {
		return childInfos;
	}

	public String getIcon() {
		return icon;
	}

	public long getIfLimit() {
		return ifLimit;
	}

	public int getIsPacket() {
		return isPacket;
	}

	public int getIsPersonal() {
		return isPersonal;
	}

	public int getLeftTime() {
		return leftTime;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public String getName() {
		return name;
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

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setChildInfos(ArrayList childInfos) {
		this.childInfos = childInfos;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIfLimit(long ifLimit) {
		this.ifLimit = ifLimit;
	}

	public void setIsPacket(int isPacket) {
		this.isPacket = isPacket;
	}

	public void setIsPersonal(int isPersonal) {
		this.isPersonal = isPersonal;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public void setName(String name) {
		this.name = name;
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
}
