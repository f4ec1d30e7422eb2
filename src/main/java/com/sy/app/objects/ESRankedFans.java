/*
 * Extends TTUserRoomInfo with one double giving a fan's total contribution.
 */
package com.sy.app.objects;

/**
 * 粉丝信息
 * 
 */
public class ESRankedFans extends TTUserRoomInfo {

	double contribution;// 给该主播的总贡献的钻石量

	public double getContribution() {
		return contribution;
	}

	public void setContribution(double contribution) {
		this.contribution = contribution;
	}

}
