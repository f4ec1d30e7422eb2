/*
 * Gathers the parameters of a guard purchase for "guard/buy": the buyer and token, the anchor and
 * the room it is bought in, and the prop with its period.
 */
package com.sy.app.net.request;

import com.sy.app.data.request.RequestParams;

/**
 * Buys a guard of an anchor.
 */
public class BuyGuardRequest extends RequestParams {
	public BuyGuardRequest() {
		super("guard/buy");
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setTId(int tId) {
		put("tId", tId);
	}

	/**
	 * Stored as given under "periodOfValidity", and no range is checked here.
	 */
	public void setPeriodOfValidity(int periodOfValidity) {
		put("periodOfValidity", periodOfValidity);
	}

	public void setPropId(int propId) {
		put("propId", propId);
	}

	public void setAnchorUserId(long anchorUserId) {
		put("anchorUserId", anchorUserId);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}

	public void setToken(String token) {
		put("token", token);
	}
}
