/*
 * Draws falling, spinning copies of one bitmap. onSizeChanged rebuilds 16 flakes across the new
 * width and restarts an endlessly repeating animator. SnowUpdateListener advances the flakes and
 * invalidates on each animator tick, and onDraw paints each flake through a rotation matrix while
 * counting frames per second. Attaching the view restarts the animator if the view is already laid
 * out, and detaching cancels it. The flake list, the count and the timestamps are shared with the
 * update listener.
 */
package com.sy.app.viewutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.sy.app.R;

import java.util.ArrayList;

public class SnowView extends View {
	/**
	 * Number of flakes drawn and updated; it must not exceed flakes.size().
	 */
	int numFlakes = 0;
	ArrayList flakes = new ArrayList();
	long lastFpsTime;
	long lastUpdateTime;
	/**
	 * The animator's values are never read; it serves only as a per-frame tick, repeating every
	 * 3000 ms forever.
	 */
	public ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	int framesSinceFps = 0;
	float fps = 0;
	Matrix matrix = new Matrix();
	String debugLabel = "";
	String debugText = "";
	/**
	 * Decoded once per view; Snowflake scales it to each flake's size.
	 */
	Bitmap flakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ani_2);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public SnowView(Context context) {
		super(context);
		
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(24);
		animator.addUpdateListener(new SnowUpdateListener(this));
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
	}
	/**
	 * Flakes are spread across the current width, so this is meant to run after layout, as
	 * onSizeChanged does.
	 */
	public void addFlakes(int num) {
    for (int i = 0; i < num; ++i) {
        flakes.add(Snowflake.create(getWidth(), flakeBitmap,getContext()));
    }
    // The count is raised only after the list has grown, so the loops never index past its end.
    setNumFlakes(numFlakes + num);
}
	
	int getNumFlakes() {
	    return numFlakes;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);  
	    
		for (int i = 0; i < numFlakes; ++i) {
			Snowflake flake = (Snowflake) flakes.get(i);
	            /*
	             * translate the flake so that it rotates around its centerpoint.
	             * Then shift it down a bit and to the right by its x/y value.
	             */
			matrix.setTranslate(-flake.width/2, -flake.height/2);
			matrix.postRotate(flake.angle);
			matrix.postTranslate(flake.width/2 + flake.x, flake.height/2 + flake.y);
			canvas.drawBitmap(flake.bitmap, matrix, null);
	        }
		
		// Track FPS for debugging purposes
		framesSinceFps++;
		long curTime = System.currentTimeMillis();
		long elapsed = curTime - lastFpsTime;
		// Recomputed at most once a second: 60 frames over 1200 ms give 50 fps.
		if (elapsed > 1000) {
	        fps = framesSinceFps / (elapsed /1000f);
	        lastFpsTime = curTime;
	        framesSinceFps = 0;
	    }
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		 // Store the time for updates/fps tracking
	    super.onSizeChanged(w, h, oldw, oldh);
	    
	    // Resets both the list and the count together so they stay in step before refilling.
	    flakes.clear();
	    numFlakes = 0;
	    addFlakes(16);
	    
	    // Cancels first and resets the timestamps, so the first delta after a restart does not
	    // include time spent before the size change.
	    animator.cancel();
	    lastUpdateTime = lastFpsTime = System.currentTimeMillis();
	    framesSinceFps = 0;
	    animator.start();
	}
	
	public void setNumFlakes(int numFlakes) {
	    this.numFlakes = numFlakes;
	    debugText = "numFlakes: " + this.numFlakes;
	}

	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    // Starts only when already laid out and not running; before layout, onSizeChanged starts
	    // it instead.
	    if (getWidth() > 0 && !animator.isStarted()) {
	        lastUpdateTime = lastFpsTime = System.currentTimeMillis();
	        framesSinceFps = 0;
	        animator.start();
	    }
	}

	@Override
	protected void onDetachedFromWindow() {
	    // Stops the frame callbacks, so no updates reach a view that is off screen.
	    animator.cancel();
	    super.onDetachedFromWindow();
	}




}
