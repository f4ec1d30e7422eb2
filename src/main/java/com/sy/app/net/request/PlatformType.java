package com.sy.app.net.request;

/**
 * The open platforms an account can be bound to; the values are the log-in types saved for
 * auto-login (1 QQ, 2 Weibo).
 */
public final class PlatformType {
	public static final int QQ = 1;
	public static final int WEIBO = 2;

	private PlatformType() {
	}
}
