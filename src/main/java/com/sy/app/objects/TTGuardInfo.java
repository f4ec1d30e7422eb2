/*
 * Holds one purchase option: original and current unit price, validity period, property id and a
 * tId.
 */
package com.sy.app.objects;

public class TTGuardInfo {

	/**
	 * Prices are ints, and no unit is fixed here.
	 */
	private int originalPrice;// 原价
	private int periodOfValidity;// 有效期，这里暂时只处理月，为数字
	private int propId;// 属性的Id
	private int propPrice;// 属性现在的单价
	/**
	 * The field tId maps to the accessors getTId and setTId, with an upper-case T.
	 */
	private int tId;// 购买守护的唯一标识，在提交订单时使用

	public int getOriginalPrice() {
		return originalPrice;
	}

	public int getPeriodOfValidity() {
		return periodOfValidity;
	}

	public int getPropId() {
		return propId;
	}

	public int getPropPrice() {
		return propPrice;
	}

	public int getTId() {
		return tId;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPeriodOfValidity(int periodOfValidity) {
		this.periodOfValidity = periodOfValidity;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public void setPropPrice(int propPrice) {
		this.propPrice = propPrice;
	}

	public void setTId(int tId) {
		this.tId = tId;
	}

}
