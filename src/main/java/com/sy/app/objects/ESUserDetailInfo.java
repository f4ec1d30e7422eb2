/*
 * Extends TTUserRoomInfo with a user's consume and earn totals, fan count, and actor and rich
 * min/max values. Every accessor is marked @Override, so TTUserRoomInfo or one of its supertypes
 * declares the same methods. These versions read and write this class's own fields.
 */
package com.sy.app.objects;

/**
 * 用户详细信息
 * 
 */
public class ESUserDetailInfo extends TTUserRoomInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * The min and max pairs are independent ints, and nothing here checks that min does not exceed
	 * max.
	 */
	int actorMax;
	int actorMin;
	int consumeTotal;
	int earnTotal;
	int fansCount;
	int richMax;
	int richMin;

	@Override
	public int getActorMax() {
		return actorMax;
	}

	@Override
	public int getActorMin() {
		return actorMin;
	}

	@Override
	public int getConsumeTotal() {
		return consumeTotal;
	}

	@Override
	public int getEarnTotal() {
		return earnTotal;
	}

	@Override
	public int getFansCount() {
		return fansCount;
	}

	@Override
	public int getRichMax() {
		return richMax;
	}

	@Override
	public int getRichMin() {
		return richMin;
	}

	@Override
	public void setActorMax(int actorMax) {
		this.actorMax = actorMax;
	}

	@Override
	public void setActorMin(int actorMin) {
		this.actorMin = actorMin;
	}

	@Override
	public void setConsumeTotal(int consumeTotal) {
		this.consumeTotal = consumeTotal;
	}

	@Override
	public void setEarnTotal(int earnTotal) {
		this.earnTotal = earnTotal;
	}

	@Override
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	@Override
	public void setRichMax(int richMax) {
		this.richMax = richMax;
	}

	@Override
	public void setRichMin(int richMin) {
		this.richMin = richMin;
	}

}
