/*
 * Pairs a count with one ESGiftInfo.
 */
package com.sy.app.objects;

public class ESGiftMsgInfo {
	int count;
	/**
	 * Created up front so getGiftInfo returns non-null unless setGiftInfo(null) is called.
	 */
	ESGiftInfo giftInfo = new ESGiftInfo();

	public int getCount() {
		return count;
	}

	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}

}
