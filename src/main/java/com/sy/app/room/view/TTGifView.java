package com.sy.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sy.app.utils.TTGifDecoder;

import java.io.InputStream;

/**
 * Shows an animated GIF frame by frame, each for its own delay, looping. setPause(true) holds the
 * frame on show; setPause(false) goes on from it. A new view starts paused.
 */
public class TTGifView extends ImageView {

	private TTGifDecoder decoder;
	private int frame;
	private boolean paused = true;
	private final Runnable nextFrame = () -> {
		frame = (frame + 1) % decoder.getFrameCount();
		setImageBitmap(decoder.getFrame(frame));
		scheduleNext();
	};

	public TTGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reads the GIF and shows its first frame; the stream is read to its end, not closed. */
	public void setGif(InputStream is) {
		removeCallbacks(nextFrame);
		decoder = new TTGifDecoder();
		decoder.read(is);
		frame = 0;
		if (decoder.getFrameCount() > 0) {
			setImageBitmap(decoder.getFrame(0));
		}
		scheduleNext();
	}

	public void setPause(boolean pause) {
		paused = pause;
		removeCallbacks(nextFrame);
		scheduleNext();
	}

	private void scheduleNext() {
		if (!paused && decoder != null && decoder.getFrameCount() > 1) {
			postDelayed(nextFrame, decoder.getDelay(frame));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(nextFrame);
		scheduleNext();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}
}
