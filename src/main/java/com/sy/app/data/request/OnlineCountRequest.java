package com.sy.app.data.request;

/**
 * Asks for the number of users online, shown in the home screen's left menu.
 */
public class OnlineCountRequest extends RequestParams {
	public OnlineCountRequest() {
		super("online/count");
	}
}
