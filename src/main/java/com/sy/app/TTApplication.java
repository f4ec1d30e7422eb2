package com.sy.app;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sy.app.common.AccountManager;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.TTPlayCellHolder;

/**
 * The application. ESApplication's start-up runs first (session, screen metrics and folders,
 * bundled files, map SDK, image loader); this class adds the location client and the one player
 * that keeps a room's stream going while other screens are shown.
 * The location client's fixes give the user's city.
 */
public class TTApplication extends ESApplication {

	public LocationClient locationClient;

	private final TTPlayCellHolder player = new TTPlayCellHolder();

	public static TTApplication getInstance() {
		return (TTApplication) instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(location -> onLocation(location));
	}

	/**
	 * Keeps the province of each fix, without the 省 and 市 characters, as the user's city that the
	 * room start message carries.
	 */
	private void onLocation(BDLocation location) {
		String province = location.getProvince();
		if (province != null) {
			AccountManager.getInstance().setUserCity(province.replaceAll("省", "").replaceAll("市", ""));
		}
	}

	public TTPlayCellHolder getCurrentPlayer() {
		return player;
	}

	/**
	 * Stops the stream and empties the player; its views stay as they are.
	 */
	public void stopPlayer() {
		player.closeMediaPlayer();
	}

	/**
	 * Leaves the current room: the stream stops and an open room screen is closed.
	 */
	public void exitRoom() {
		stopPlayer();
		ChatRoom room = ChatRoom.getInstance();
		if (room != null) {
			room.finish();
		}
	}

	/**
	 * Called before the process ends: releases the player, leaves the room and stops location.
	 */
	public void exitApp() {
		player.destroy();
		exitRoom();
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
