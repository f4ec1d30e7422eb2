/*
 * Holds a gift's name, description and icon string with plain accessors; it implements
 * Serializable.
 */
package com.sy.app.objects;

import java.io.Serializable;

public class TTCardGiftChildInfo implements Serializable {
	/**
	 * Fixes the serialization version id, so stored instances can still be read after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String giftDesc;// 礼物描述
	private String giftIcon;// 礼物Icon
	private String giftName;

	public String getGiftDesc() {
		return giftDesc;
	}

	public String getGiftIcon() {
		return giftIcon;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}

	public void setGiftIcon(String giftIcon) {
		this.giftIcon = giftIcon;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

}
