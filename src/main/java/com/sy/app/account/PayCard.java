package com.sy.app.account;

import android.content.Context;

/**
 * A prepaid card kind offered for 19pay recharge: the code sent to the server and the name shown.
 * The spinner shows each card through toString, which gives the name.
 */
public class PayCard {
	private String code;// 卡类型代码
	private String name;// 卡类型名称

	public PayCard(Context context, String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
