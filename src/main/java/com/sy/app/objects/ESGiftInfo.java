/*
 * Holds one gift's description as a plain mutable bean: display flags, price, name,
 * accumulated-count flag, count, identifiers and catalog, and the Android resource references for
 * its GIF, icon, small icon and zip. Every field is private and has exactly one getter and one
 * setter that read or store it unchanged. Nothing is validated, so values such as a negative price
 * or count are kept as given. Int fields default to 0 and string fields to null until set.
 */
package com.sy.app.objects;

public class ESGiftInfo {
	/**
	 * The display and behaviour flags are plain ints with no range applied, so the meaning of each
	 * value is fixed by whoever sets them.
	 */
	private int belong;
	private int showInTop;
	private int showInMiddle;
	private int showInBottom;
	private int animation;
	private int sendPrice;// 礼物售价
	private String giftName;
	private int showTotal;// 是否需要显示累计数量
	/**
	 * The count is stored separately from the showTotal flag, and nothing here keeps the two in
	 * step.
	 */
	private int giftCount;
	/**
	 * Android resource references are kept as strings exactly as set; ESGiftResInfo has pre and
	 * suf URL parts with matching names, but nothing here joins them.
	 */
	private String androidGif;
	private String androidIcon;
	private String androidSmallIcon;
	private String androidZip;
	private int giftId;
	private int catalogId;// 礼物类型ID
	private String catalogName;// 礼物类型名称

	public String getAndroidGif() {
		return androidGif;
	}

	public String getAndroidIcon() {
		return androidIcon;
	}

	public String getAndroidSmallIcon() {
		return androidSmallIcon;
	}

	public String getAndroidZip() {
		return androidZip;
	}

	public int getAnimation() {
		return animation;
	}

	public int getBelong() {
		return belong;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getSendPrice() {
		return sendPrice;
	}

	public int getShowInBottom() {
		return showInBottom;
	}

	public int getShowInMiddle() {
		return showInMiddle;
	}

	public int getShowInTop() {
		return showInTop;
	}

	public int getShowTotal() {
		return showTotal;
	}

	public void setAndroidGif(String androidGif) {
		this.androidGif = androidGif;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}

	public void setAndroidSmallIcon(String androidSmallIcon) {
		this.androidSmallIcon = androidSmallIcon;
	}

	public void setAndroidZip(String androidZip) {
		this.androidZip = androidZip;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public void setBelong(int belong) {
		this.belong = belong;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setSendPrice(int sendPrice) {
		this.sendPrice = sendPrice;
	}

	public void setShowInBottom(int showInBottom) {
		this.showInBottom = showInBottom;
	}

	public void setShowInMiddle(int showInMiddle) {
		this.showInMiddle = showInMiddle;
	}

	public void setShowInTop(int showInTop) {
		this.showInTop = showInTop;
	}

	public void setShowTotal(int showTotal) {
		this.showTotal = showTotal;
	}
}
