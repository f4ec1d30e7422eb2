/*
 * Holds a lucky ID and the time left on it.
 */
package com.sy.app.objects;

/**
 * 靓号信息
 * 
 */
public class ESLuckyIdInfo {
	/**
	 * A double whose unit this class does not fix.
	 */
	double leftTime;
	int luckyId;

	public double getLeftTime() {
		return leftTime;
	}

	public int getLuckyId() {
		return luckyId;
	}

	public void setLeftTime(double leftTime) {
		this.leftTime = leftTime;
	}

	public void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

}
