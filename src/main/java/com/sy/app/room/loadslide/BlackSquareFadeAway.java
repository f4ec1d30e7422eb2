package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 方块渐隐: the page lies under a grid of black squares that fade away one diagonal after the
 * other, from the top left corner to the bottom right.
 */
public class BlackSquareFadeAway extends FrameTurnPage {
	private int columns = 8;
	private Paint squarePaint = new Paint();

	@Override
	void drawFrame(Canvas canvas, Bitmap page, int left, int top, int width, int height, float progress) {
		canvas.drawBitmap(page, left, top, null);
		int cell = Math.max(1, (width + columns - 1) / columns);
		int rows = (height + cell - 1) / cell;
		int diagonals = Math.max(1, columns + rows - 2);
		squarePaint.setColor(Color.BLACK);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Each square starts fading at its diagonal's turn and fades over half the time.
				float start = (float) (r + c) / diagonals / 2;
				float fade = Math.min(1f, Math.max(0f, (progress - start) * 2));
				if (fade >= 1f) {
					continue;
				}
				squarePaint.setAlpha((int) (255 * (1 - fade)));
				canvas.drawRect(c * cell, r * cell, (c + 1) * cell, (r + 1) * cell, squarePaint);
			}
		}
	}
}
