/*
 * Holds an open-platform user's UUid, head icon URL and nickname.
 */
package com.sy.app.objects;

/**
 * 开放平台用户信息
 * 
 */
public class ESOpenPlatformUserInfo {

	private String UUid;
	private String headIconUrl;
	private String nickname;

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Stores the given value into UUid; the no-argument setUUid is the method that returns it.
	 */
	public void getUUid(String UUid) {
		this.UUid = UUid;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public String setUUid() {
		return UUid;
	}
}
