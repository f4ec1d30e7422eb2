package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

/**
 * 翻页效果: one page-turn style of TurnPageView. onTurnPageDraw runs the whole animation on the
 * view's drawing thread, drawing frames into the holder until the new page is fully shown.
 */
public interface ITurnPage {
	void onCreate();

	void onDestory();

	void onTurnPageDraw(SurfaceHolder holder, Bitmap[] sourceBitmaps, int width, int height);
}
