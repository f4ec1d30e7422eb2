package com.sy.app.common;

import android.content.Context;

import com.sy.app.R;

/**
 * The server address setting (string resource server_url), read from the resources when the
 * application starts.
 */
public final class ServerConfig {
	private static String serverUrl;

	private ServerConfig() {
	}

	public static void init(Context context) {
		serverUrl = context.getString(R.string.server_url);
	}

	/** The server's base URL, ending with "/". */
	public static String getServerUrl() {
		return serverUrl;
	}
}
