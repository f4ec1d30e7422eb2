/*
 * Plays a one-second page turn on a SurfaceHolder. sourceBitmaps[1] stays centered underneath
 * while sourceBitmaps[0] starts at its own centered spot and slides left by a distance that grows
 * with elapsed time. The loop blocks the calling thread until the last frame is posted or no
 * canvas can be locked.
 */
package com.sy.app.room.loadslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class TranslateLeft implements ITurnPage {
	private PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int duration = 1000;
	@Override
	public void onCreate() {}
	
	@Override
	public void onDestory() {}
	
	@Override
	public void onTurnPageDraw(SurfaceHolder holder, Bitmap[] sourceBitmaps, int width, int height) {
		int startLeft = (width - sourceBitmaps[1].getWidth())/2;
		int startTop = (height - sourceBitmaps[1].getHeight())/2;
		
		int endLeft = (width - sourceBitmaps[0].getWidth())/2;
		int endTop = (height - sourceBitmaps[0].getHeight())/2;
		boolean busy = true;
		int beyond = 0;
		long startTime = System.currentTimeMillis();
		Canvas canvas = null;
		Rect pageRect = new Rect();
		while(busy){
			//更新时间统计
			long ctime = System.currentTimeMillis();
			long timeSlide = ctime-startTime;
			// Once elapsed time reaches duration, the frame is clamped to duration and beyond
			// marks it as the last one, so the final frame shifts the top bitmap by exactly width.
			busy = timeSlide<duration;
			beyond = busy? 0:1;
			timeSlide = busy?timeSlide:duration;		
			
			try {
				canvas = holder.lockCanvas(null);	
				canvas.setDrawFilter(pdf);
				canvas.drawColor(Color.BLACK);
				
				//先绘制底层图
				canvas.drawBitmap(sourceBitmaps[1], startLeft, startTop, null);
				// save and restore keep both translations from leaking into later draws on this
				// canvas.
				canvas.save();
				canvas.translate(endLeft, endTop);
				//画移动层
				int left = (int) (width*((float)timeSlide/duration));
				canvas.translate(-left, 0);
				// Source and destination are the same surface-sized rect at the translated origin,
				// so only the top-left width-by-height part of the bitmap is drawn, unscaled.
				pageRect.set(0, 0, width, height);
				canvas.drawBitmap(sourceBitmaps[0],pageRect,pageRect,null);

				canvas.restore();
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(canvas!=null){
					holder.unlockCanvasAndPost(canvas);
				} else {
					// no canvas could be obtained: stop the animation
					return;
				}
			}
			
			if(beyond==1){
				break;
			}
		}
	}

}
