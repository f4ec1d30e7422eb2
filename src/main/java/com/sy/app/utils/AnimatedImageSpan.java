package com.sy.app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

/**
 * Text span that animates an AnimatedGifDrawable. The constructor's argument must be one, or the
 * casts throw ClassCastException.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	public AnimatedImageSpan(Drawable b) {
		mDrawable = b;
		// The Handler binds to the constructing thread's Looper, so the span must be built on a
		// thread that has one, such as the main thread.
		mHandler = new Handler();
	    mHandler.post(mNextFrame = new Runnable() {
	      public void run() {
	        // Stops once the span was not drawn since the last frame, as when it is gone from its
	        // text or its screen is closed; draw starts it again.
	        if (!mDrawn) {
	          mStopped = true;
	          return;
	        }
	        mDrawn = false;
	        ((AnimatedGifDrawable)mDrawable).nextFrame();
	        // Reschedules itself, using the new frame's duration as the delay.
	        mHandler.postDelayed(this, ((AnimatedGifDrawable)mDrawable).getFrameDuration());
	      }
	    });
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x,
			int top, int y, int bottom, Paint paint) {
		mDrawn = true;
		if (mStopped) {
			mStopped = false;
			mHandler.postDelayed(mNextFrame, ((AnimatedGifDrawable)mDrawable).getFrameDuration());
		}
		Drawable b = getDrawable();
		canvas.save();

		// Puts the bottom of the drawable at the bottom of the line
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			// Align it with the baseline
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();

	}

	@Override
	public Drawable getDrawable() {
		return ((AnimatedGifDrawable)mDrawable).getDrawable();
	}

	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable b = getDrawable();
		Rect rect = b.getBounds();

		if (fm != null) {
			// Reserves the drawable's bottom edge as height above the baseline and nothing below
			// it.
			fm.ascent = -rect.bottom;
			fm.descent = 0;

			fm.top = fm.ascent;
			fm.bottom = 0;
		}

		// The width is the right edge, so a left offset in the bounds adds to it.
		return rect.right;
	}


	Drawable mDrawable;
	private final Handler mHandler;
	private Runnable mNextFrame;
	/** Whether the span was drawn since the last frame, and whether the frames have stopped. */
	private boolean mDrawn, mStopped;
	
}
