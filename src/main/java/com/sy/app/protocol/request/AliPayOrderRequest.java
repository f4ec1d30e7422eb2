/*
 * Holds the parameters of an Alipay recharge order for "pay/alipay/order": the user and token, the
 * room and live room, the recharge type and the money.
 */
package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Opens an Alipay recharge order of money fen.
 */
public class AliPayOrderRequest extends RequestParams {
	public AliPayOrderRequest() {
		super("pay/alipay/order");
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setLiveRoomId(long liveRoomId) {
		put("liveRoomId", liveRoomId);
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	/**
	 * The money is in fen, for example 600 for six yuan.
	 */
	public void setMoney(int money) {
		put("money", money);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setRechargeType(int rechargeType) {
		put("rechargeType", rechargeType);
	}
}
