/*
 * Collects the parameters of a card purchase for the "card/buy" path. Each setter stores its
 * argument under a key with the setter's name, and this class itself requires none of them.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Buys a card or gift pack for the user.
 */
public class BuyCardRequest extends RequestParams {
	public BuyCardRequest() {
		// The path goes to RequestParams, which also holds the keys that the setters put.
		super("card/buy");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setCardId(int cardId) {
		put("cardId", cardId);
	}

	public void setPrice(int price) {
		put("price", price);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setReceiverId(long receiverId) {
		put("receiverId", receiverId);
	}

	public void setPayType(int payType) {
		put("payType", payType);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
