/*
 * Carries the server's newest-version details as a plain mutable bean: a URL, an int code, a
 * description and a display name, each read and written only through its own getter and setter,
 * with no checks between them.
 */
package com.sy.app.data;

/**
 * The newest version the server offers, filled by AppJsonParser.parseVersionInfo.
 */
public class VersionInfo {
	private String latestVersionUrl;
	/**
	 * Stays 0 until setLatestVersionCode runs, while the three strings stay null until set.
	 */
	private int latestVersionCode;
	private String latestVersionDesc;
	private String latestVersionName;

	public String getLatestVersionUrl() {
		return latestVersionUrl;
	}

	public void setLatestVersionUrl(String latestVersionUrl) {
		this.latestVersionUrl = latestVersionUrl;
	}

	public int getLatestVersionCode() {
		return latestVersionCode;
	}

	public void setLatestVersionCode(int latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public String getLatestVersionDesc() {
		return latestVersionDesc;
	}

	public void setLatestVersionDesc(String latestVersionDesc) {
		this.latestVersionDesc = latestVersionDesc;
	}

	public String getLatestVersionName() {
		return latestVersionName;
	}

	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}
}
