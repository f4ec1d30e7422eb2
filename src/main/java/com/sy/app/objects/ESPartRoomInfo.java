package com.sy.app.objects;

/**
 * One part (zone) of the room square: its id, name and how many users are online in it. Filled
 * from the square reply's partList entries.
 */
public class ESPartRoomInfo {
	private int partId;// 分区ID
	private String partName;// 分区名称
	private int onlineCount;// 分区在线人数

	public int getOnlineCount() {
		return onlineCount;
	}

	public int getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public void setPartId(int partId) {
		this.partId = partId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
