package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 百叶窗 (left to right): the page opens in vertical blades, each widening from its left edge.
 */
public class ShutterLeft2Right extends FrameTurnPage {
	private int blades = 10;

	@Override
	void drawFrame(Canvas canvas, Bitmap page, int left, int top, int width, int height, float progress) {
		int blade = (width + blades - 1) / blades;
		int open = (int) (blade * progress);
		for (int i = 0; i < blades; i++) {
			int x = i * blade;
			canvas.save();
			canvas.clipRect(x, 0, x + open, height);
			canvas.drawBitmap(page, left, top, null);
			canvas.restore();
		}
	}
}
