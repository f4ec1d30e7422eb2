package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the announcement shown to this app version.
 */
public class AnnouncementRequest extends RequestParams {
	public AnnouncementRequest() {
		super("announcement");
	}

	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}
}
