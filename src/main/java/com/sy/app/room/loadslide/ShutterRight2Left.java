package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 百叶窗 (right to left): the page opens in vertical blades, each widening from its right edge.
 */
public class ShutterRight2Left extends FrameTurnPage {
	private int blades = 10;

	@Override
	void drawFrame(Canvas canvas, Bitmap page, int left, int top, int width, int height, float progress) {
		int blade = (width + blades - 1) / blades;
		int open = (int) (blade * progress);
		for (int i = 0; i < blades; i++) {
			int x = (i + 1) * blade;
			canvas.save();
			canvas.clipRect(x - open, 0, x, height);
			canvas.drawBitmap(page, left, top, null);
			canvas.restore();
		}
	}
}
