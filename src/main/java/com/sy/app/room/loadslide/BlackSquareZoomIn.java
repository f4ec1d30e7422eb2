package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 方块放大: the page shows through a grid of squares that grow from their centres until they
 * meet; the black between them shrinks away.
 */
public class BlackSquareZoomIn extends FrameTurnPage {
	private int columns = 8;

	@Override
	void drawFrame(Canvas canvas, Bitmap page, int left, int top, int width, int height, float progress) {
		int cell = Math.max(1, (width + columns - 1) / columns);
		float half = cell * progress / 2;
		for (int y = 0; y < height; y += cell) {
			for (int x = 0; x < width; x += cell) {
				float cx = x + cell / 2f;
				float cy = y + cell / 2f;
				canvas.save();
				canvas.clipRect(cx - half, cy - half, cx + half, cy + half);
				canvas.drawBitmap(page, left, top, null);
				canvas.restore();
			}
		}
	}
}
