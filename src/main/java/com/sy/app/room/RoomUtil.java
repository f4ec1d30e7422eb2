package com.sy.app.room;

import android.content.Intent;

import com.sy.app.objects.TTUserRoomInfo;

public class RoomUtil {
	/**
	 * The room a screen was started for: the "roomInfo" extra that CommonUtils.goChatRoom and the
	 * room's more-menu put in. Null when the intent carries none.
	 */
	public static TTUserRoomInfo getRoomInfo(Intent intent) {
		return (TTUserRoomInfo) intent.getSerializableExtra("roomInfo");
	}
}
