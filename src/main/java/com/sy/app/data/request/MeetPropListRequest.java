package com.sy.app.data.request;

/**
 * Asks for the meet props.
 */
public class MeetPropListRequest extends RequestParams {
	public MeetPropListRequest() {
		super("meetprop/list");
	}
}
