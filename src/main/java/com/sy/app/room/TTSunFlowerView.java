/*
 * Draws a circular progress fill over a sunflower image and advances it on a background thread.
 * onDraw draws the background bitmap, then in an offscreen layer draws a pie wedge sized by
 * mPercent and masks the foreground bitmap to it with SRC_IN. start launches a loop that raises
 * mPercent once per interval and posts a redraw to the handler. On reaching 100 it refreshes the
 * free-gift count through the RoomActionListener and either starts the count again or stops.
 * setRunning(true) must come before start, or the loop exits at once.
 */
package com.sy.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;

public class TTSunFlowerView extends View {
	
	private final int MAX_PROGRESS = 100;
	int mPercent;
    private Paint paint;
   
	private Bitmap bmpForbg;
	private Bitmap bmpBg;
	private Paint mXferPaint;
	private PorterDuffXfermode mMode;
	private RectF mOval;
	boolean running;
	RoomActionListener mRoomImplement;
	private Thread thread;
	
	
	public void setRoomImplement(RoomActionListener roomImplement) {
		this.mRoomImplement = roomImplement;
	}

	
	public TTSunFlowerView(Context context) {
		super(context);

		setFocusable(true);
		bmpBg = BitmapFactory.decodeResource(
				getResources(), R.drawable.tt_room_bottom_sunflower_2);
		bmpForbg = BitmapFactory.decodeResource(
				getResources(), R.drawable.tt_room_bottom_sunflower);
		
		mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		mXferPaint = new Paint();
		mXferPaint.setColor(0xFFFF0000);
		mXferPaint.setXfermode(mMode);
		mOval = new RectF();
		mOval.left = 0;
		mOval.top = 0;
		mPercent = 0;
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.pr2));
		paint.setTextSize(24);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mXferPaint.setXfermode(null);
		canvas.drawBitmap(bmpBg, 0, 0, mXferPaint);
		// The layer keeps the wedge apart so SRC_IN leaves only foreground pixels inside it;
		// restoreToCount then composites the result over the background.
		int sc = canvas.saveLayer(0, 0, bmpBg.getWidth(), bmpBg.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		mOval.left = 0;
		mOval.top = 0;
		mOval.right = bmpBg.getWidth() + mOval.left;
		mOval.bottom = bmpBg.getHeight() + mOval.top;
		mXferPaint.setXfermode(null);
		// The sweep starts at the top (-90°) and runs clockwise by 360*mPercent/100 degrees in
		// integer math; for example 25 gives 90°, a quarter circle.
		canvas.drawArc(mOval, -90 , 360*mPercent / MAX_PROGRESS, true, mXferPaint);
		mXferPaint.setXfermode(mMode);
		canvas.drawBitmap(bmpForbg, 0, 0, mXferPaint);
		canvas.restoreToCount(sc);
		

	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	/**
	 * Sets full progress without invalidating, so it shows on the next redraw.
	 */
	public void showMaxNumView(){
		mPercent = 100;
	}

	/**
	 * Handles only message code 291, calling invalidate on the handler's thread, and clamps
	 * mPercent to 100 first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				if(mPercent > 100){
					mPercent = 100;
					invalidate();
				}else{
					invalidate();
				}
			}
		}
	};


	public void start() {
		// A second start while a thread exists does nothing; stop nulls the field so start can run
		// again.
		if (thread == null) {
			mPercent = 0;
			if (thread == null) {
				thread = new Thread(new Runnable() {

					public void run() {
						while (running) {
							// At 100 the listener refreshes the free-gift count; reaching the
							// maximum stops the loop, otherwise progress starts again from 0, and
							// with no listener the thread simply ends.
							if (mPercent >= 100) {
								if (mRoomImplement != null) {
									mRoomImplement.reFreshFreeGiftNum();
									if (mRoomImplement.getFreeGiftNum()>= mRoomImplement.getFreeGiftNumMax()) {
										mPercent=0; 
										stop();
										return;
									}
									mPercent = 0;
								} else {
									return;
								}
							}
					        mPercent++;
							handler.sendEmptyMessage(291);
							try {

								// 1800 ms per step, so a full circle of 100 steps takes about 180
								// seconds.
								Thread.sleep(18*100);
							} catch (InterruptedException e) {
								return;
							}
						}
					}
				});
			}
			thread.start();
		}
	}
	
	public void stop() {
		if (thread != null) {
			// Interrupting breaks the sleep so the loop returns; nulling the field lets start
			// create a new thread.
			thread.interrupt();
			thread = null;
		}
	}
}
