/*
 * Holds the parameters of a WeChat recharge order for "pay/wechat/order": the user and token, the
 * room and recharge room, the amount and the recharge type.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Opens a WeChat recharge order of amount fen; the reply is XML.
 */
public class RechargeRequest extends RequestParams {
	public RechargeRequest() {
		super("pay/wechat/order");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setRechargeRoomId(long rechargeRoomId) {
		put("rechargeRoomId", rechargeRoomId);
	}

	/**
	 * The amount is in fen, so 100 stands for one yuan.
	 */
	public void setAmount(int amount) {
		put("amount", amount);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setRechargeType(int rechargeType) {
		put("rechargeType", rechargeType);
	}
}
