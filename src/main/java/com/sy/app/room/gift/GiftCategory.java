package com.sy.app.room.gift;

import com.sy.app.objects.ESGiftInfo;

import java.util.ArrayList;

/**
 * One tab of the gift panel: the gifts of one catalog, in the order the room's gift list gives
 * them.
 */
public class GiftCategory {
	int catalogId;
	String catalogName;
	private ArrayList<ESGiftInfo> giftArray = new ArrayList<ESGiftInfo>();

	GiftCategory(int catalogId, String catalogName) {
		this.catalogId = catalogId;
		this.catalogName = catalogName;
	}

	public ArrayList<ESGiftInfo> getGiftArray() {
		return giftArray;
	}
}
