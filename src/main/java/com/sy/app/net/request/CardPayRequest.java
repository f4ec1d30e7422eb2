/*
 * Holds the parameters of a prepaid-card recharge for "pay/card": the user and token, the room and
 * channel room, the card's number, password and id as strings, and the money as an int.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Recharges with a prepaid card.
 */
public class CardPayRequest extends RequestParams {
	public CardPayRequest() {
		super("pay/card");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setChannelRoomId(long channelRoomId) {
		put("channelRoomId", channelRoomId);
	}

	public void setCardNumber(String cardNumber) {
		put("cardNumber", cardNumber);
	}

	public void setCardPassword(String cardPassword) {
		put("cardPassword", cardPassword);
	}

	public void setCardId(String cardId) {
		put("cardId", cardId);
	}

	public void setMoney(int money) {
		put("money", money);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
