package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the room of the egg game.
 */
public class BreakingEggRequest extends RequestParams {
	public BreakingEggRequest() {
		super("egg/room");
	}
}
