/*
 * Adds a money balance and a token to ESUserDetailInfo.
 */
package com.sy.app.objects;

public class ESMeInfo extends ESUserDetailInfo {

	long money;
	String token;

	public long getMoney() {
		return money;
	}

	/**
	 * These overrides keep the token in this class's own field.
	 */
	@Override
	public String getToken() {
		return token;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}

}
