/*
 * Turns decoded GIF frames into an AnimationDrawable whose frames draw their bitmap at a fixed
 * size, lifted by a bottom margin. Each constructor takes frames from a TTGifDecoder, wraps each
 * bitmap in a URLDrawable and adds it with that frame's delay. Playback is stepped from outside:
 * nextFrame advances mCurrentIndex, which getDrawable and getFrameDuration read, and tells the
 * listener so it can redraw.
 */
package com.sy.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

@SuppressWarnings("deprecation")
public class AnimatedGifDrawable extends AnimationDrawable {
  
  /**
   * Frame returned by getDrawable; only nextFrame moves it, and AnimationDrawable's own playback
   * does not.
   */
  private int mCurrentIndex = 0;
  private UpdateListener mListener;
  private boolean mVideoGif = false;
  /**
   * Every URLDrawable of this object reads these fields at draw time; each constructor sets them
   * to its arguments.
   */
  int marginBottom;
  int mWidth;
  int mHeight;
  public interface UpdateListener {
	  public void update();
	  public void update(Drawable d);
  }
  
  public static class URLDrawable extends BitmapDrawable {
	  public URLDrawable(AnimatedGifDrawable owner) {
		  super();
		  this.owner = owner;
	  }

	  protected Drawable drawable;
	  final AnimatedGifDrawable owner;
	  
	  @Override
	  public void draw(Canvas canvas) {
		if (drawable != null) {
			// Bounds are rebuilt on each draw from the owner's fields, which shifts the bitmap up
			// by marginBottom: with margin 10 and size 40 by 40 it fills (0,-10) to (40,30).
			drawable.setBounds(0, 0-owner.marginBottom, owner.mWidth, owner.mHeight-owner.marginBottom);
			drawable.draw(canvas);
		}
	  }
  }
  
  public AnimatedGifDrawable(InputStream is, int marginBottom, int w, int h, UpdateListener listener) {
	mListener = listener;
	TTGifDecoder gd = new TTGifDecoder();
	gd.read(is);
	for (int i = 0; i < gd.getFrameCount(); i++) {
	  Bitmap frameBitamp = gd.getFrame(i);
	  URLDrawable urlD = new URLDrawable(this);
	  urlD.drawable = new BitmapDrawable(frameBitamp);
		if (i == 0) {
			urlD.setBounds(0, marginBottom, w, h);
			AnimatedGifDrawable.this.marginBottom = marginBottom;
			AnimatedGifDrawable.this.mWidth = w;
			AnimatedGifDrawable.this.mHeight = h;
			this.addFrame(urlD, gd.getDelay(i));
			// Only the first frame sets the animation's own bounds to 0,0,w,h, so a GIF with no
			// frames leaves them unset.
			setBounds(0, 0, w, h);
			continue;
		} 
		urlD.setBounds(0, marginBottom, w, h);
		AnimatedGifDrawable.this.marginBottom = marginBottom;
		AnimatedGifDrawable.this.mWidth = w;
		AnimatedGifDrawable.this.mHeight = h;
		this.addFrame(urlD, gd.getDelay(i));
	}
  }
  
  
  /**
   * Uses the decoder as given, without calling read, so it must already hold the frames.
   */
  public AnimatedGifDrawable(TTGifDecoder gd, int marginBottom, int w, int h, UpdateListener listener) {
	  mListener = listener;
	  for (int i = 0; i < gd.getFrameCount(); i++) {
		  Bitmap frameBitamp = gd.getFrame(i);
		  URLDrawable urlD = new URLDrawable(this);
		  urlD.drawable = new BitmapDrawable(frameBitamp);
			if (i == 0) {
				urlD.setBounds(0, marginBottom, w, h);
				AnimatedGifDrawable.this.marginBottom = marginBottom;
				AnimatedGifDrawable.this.mWidth = w;
				AnimatedGifDrawable.this.mHeight = h;
				this.addFrame(urlD, gd.getDelay(i));
				setBounds(0, 0, w, h);
				continue;
			} 
			urlD.setBounds(0, marginBottom, w, h);
			AnimatedGifDrawable.this.marginBottom = marginBottom;
			AnimatedGifDrawable.this.mWidth = w;
			AnimatedGifDrawable.this.mHeight = h;
			this.addFrame(urlD, gd.getDelay(i));
		}
  }
  
  public AnimatedGifDrawable(InputStream is, int marginBottom, int w, int h, UpdateListener listener, boolean videoGif) {
	mListener = listener;
	TTGifDecoder gd = new TTGifDecoder();
	gd.read(is);
	// When true, nextFrame also hands each new frame to update(Drawable).
	mVideoGif = videoGif;
	for (int i = 0; i < gd.getFrameCount(); i++) {
	  Bitmap frameBitamp = gd.getFrame(i);
	  URLDrawable urlD = new URLDrawable(this);
	  urlD.drawable = new BitmapDrawable(frameBitamp);
		if (i == 0) {
			urlD.setBounds(0, marginBottom, w, h);
			this.marginBottom = marginBottom;
			this.mWidth = w;
			this.mHeight = h;
			this.addFrame(urlD, gd.getDelay(i));
			setBounds(0, 0, w, h);
			continue;
		} 
		urlD.setBounds(0, marginBottom, w, h);
		this.marginBottom = marginBottom;
		this.mWidth = w;
		this.mHeight = h;
		this.addFrame(urlD, gd.getDelay(i));
	}
  }
  public Drawable getDrawable() {
    return (Drawable) this.getFrame(mCurrentIndex);
  }
  
  public int getFrameDuration() {
    return this.getDuration(mCurrentIndex);
  }
  
  public void nextFrame() {
    // Wraps to 0 after the last frame, so index 2 of 3 frames moves to 0.
    mCurrentIndex = (mCurrentIndex + 1) % this.getNumberOfFrames();
    if (mListener != null)
    	mListener.update();
    if (mVideoGif && mListener != null) {
    	mListener.update(getFrame(mCurrentIndex));
    }
  }
  
  public void setVideoGif(boolean b) {
	  this.mVideoGif = b;
  }
}
