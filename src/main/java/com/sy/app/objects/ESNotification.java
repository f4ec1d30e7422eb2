package com.sy.app.objects;

import java.io.Serializable;

/**
 * A pushed message: its kind, title and text, optional description, version code, feature and
 * address, and the room it points at. The room object always exists, so the parser can fill it
 * in place. It travels in an Intent as "mesObject".
 */
public class ESNotification implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;// 消息类型
	private String title;// 标题
	private String msg;// 消息内容
	private String description;// 描述
	private int versioncode;// 版本号
	private String feature;
	private String url;
	private TTUserRoomInfo userRoomInfo = new TTUserRoomInfo();// 相关房间

	public String getDescription() {
		return description;
	}

	public String getFeature() {
		return feature;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public TTUserRoomInfo getUserRoomInfo() {
		return userRoomInfo;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
}
