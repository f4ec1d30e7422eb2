package com.sy.app.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sy.app.objects.TTUserRoomInfo;

import java.io.File;

/**
 * Screen size, the app's folders and the room state shared by the screens. init(Context) fills
 * it when the application starts. Every folder ends with "/", so callers append file names.
 */
public class ScreenMetrics {

	public static float density = 1.0f;
	public static int screenWidth;
	public static int screenHeight;
	public static int statusBarHeight;

	public static String filesDir;
	public static String giftCacheDir;
	public static String carCacheDir;
	public static String storageDirectory;
	public static String downloadDir;

	private static TTUserRoomInfo myRoomInfo;
	private static TTUserRoomInfo currentRoomInfo;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;

		filesDir = context.getFilesDir().getAbsolutePath() + "/";
		giftCacheDir = makeDir("gift/");
		carCacheDir = makeDir("car/");
		storageDirectory = makeDir("photo/");
		downloadDir = makeDir("download/");
	}

	private static String makeDir(String name) {
		String path = filesDir + name;
		new File(path).mkdirs();
		return path;
	}

	/**
	 * The signed-in user's own live room, or null.
	 */
	public static TTUserRoomInfo getMyRoomInfo() {
		return myRoomInfo;
	}

	/**
	 * The room whose stream plays on (also in the background), or null.
	 */
	public static TTUserRoomInfo getCurrentRoomInfo() {
		return currentRoomInfo;
	}

	public static void setCurrentRoomInfo(TTUserRoomInfo info) {
		currentRoomInfo = info;
	}
}
