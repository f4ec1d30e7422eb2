package com.sy.app.room.gift;

import com.sy.app.objects.ESGiftInfo;

import java.util.ArrayList;

/**
 * Holds the gifts of the current room: the list the room socket sends on entry, grouped by catalog
 * into the gift panel's tabs, and the lucky-store gifts the user owns.
 */
public class GiftManager {
	private static GiftManager giftManager;

	private ArrayList<ESGiftInfo> giftList = new ArrayList<ESGiftInfo>();
	private ArrayList<GiftCategory> categroyArray = new ArrayList<GiftCategory>();
	private ArrayList<ESGiftInfo> storeGiftList = new ArrayList<ESGiftInfo>();

	private GiftManager() {
	}

	public static synchronized GiftManager getGiftManager() {
		if (giftManager == null) {
			giftManager = new GiftManager();
		}
		return giftManager;
	}

	/**
	 * Replaces the room's gifts. The categories follow the order in which each catalog first
	 * appears in the list.
	 */
	public void setGiftList(ArrayList<ESGiftInfo> list) {
		giftList = list;
		categroyArray = new ArrayList<GiftCategory>();
		for (ESGiftInfo info : list) {
			GiftCategory category = null;
			for (GiftCategory c : categroyArray) {
				if (c.catalogId == info.getCatalogId()) {
					category = c;
					break;
				}
			}
			if (category == null) {
				category = new GiftCategory(info.getCatalogId(), info.getCatalogName());
				categroyArray.add(category);
			}
			category.getGiftArray().add(info);
		}
	}

	public ArrayList<GiftCategory> getGiftCategroyArray() {
		return categroyArray;
	}

	public String getGiftCategroyName(int index) {
		return categroyArray.get(index).catalogName;
	}

	/**
	 * Returns null when the room's list holds no gift with this id.
	 */
	public ESGiftInfo getGiftInfo(int giftId) {
		for (ESGiftInfo info : giftList) {
			if (info.getGiftId() == giftId) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns null when no store gift has this id.
	 */
	public ESGiftInfo findStoreGiftInfo(int giftId) {
		for (ESGiftInfo info : storeGiftList) {
			if (info.getGiftId() == giftId) {
				return info;
			}
		}
		return null;
	}
}
