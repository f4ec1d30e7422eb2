package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

/**
 * Frame loop shared by the one-page styles: for duration ms each frame is drawn on black with the
 * progress (0..1) of the turn; the last frame is drawn at 1, showing the whole page
 * (sourceBitmaps[0], centred).
 */
abstract class FrameTurnPage implements ITurnPage {
	private PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int duration = 1000;

	@Override
	public void onCreate() {}

	@Override
	public void onDestory() {}

	abstract void drawFrame(Canvas canvas, Bitmap page, int left, int top, int width, int height, float progress);

	@Override
	public void onTurnPageDraw(SurfaceHolder holder, Bitmap[] sourceBitmaps, int width, int height) {
		Bitmap page = sourceBitmaps[0];
		int left = (width - page.getWidth()) / 2;
		int top = (height - page.getHeight()) / 2;
		long startTime = System.currentTimeMillis();
		boolean busy = true;
		while (busy) {
			long timeSlide = System.currentTimeMillis() - startTime;
			busy = timeSlide < duration;
			timeSlide = busy ? timeSlide : duration;
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(null);
				canvas.setDrawFilter(pdf);
				canvas.drawColor(Color.BLACK);
				drawFrame(canvas, page, left, top, width, height, (float) timeSlide / duration);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				} else {
					// no canvas could be obtained: stop the animation
					return;
				}
			}
		}
	}
}
